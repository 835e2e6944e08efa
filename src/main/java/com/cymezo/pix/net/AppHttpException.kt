package com.cymezo.pix.net

import java.io.IOException

/**
 * A request of OkHttpUtils that failed; the message is the one shown to the user.
 */
class AppHttpException(message: String) : IOException(message)

"""Rewrites class-name prefixes in a jar's class files (the constant pools' UTF-8 entries).

Used on kotlin-android-extensions, which is linked against the embeddable compiler's relocated
org.jetbrains.kotlin.com.intellij classes, so that the plain compiler that the Maven plugin runs
can load it. Usage: relocate_jar.py IN.jar OUT.jar FROM/PREFIX/ TO/PREFIX/
"""
import struct
import sys
import zipfile

SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def relocate(data, old, new):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, index = [data[:10]], 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def main(src, dst, old, new):
    old, new = old.encode(), new.encode()
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename.endswith('.class'):
                data = relocate(data, old, new)
            zout.writestr(item, data)


if __name__ == '__main__':
    main(*sys.argv[1:5])

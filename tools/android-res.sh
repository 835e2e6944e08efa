#!/usr/bin/env bash
# Build step (generate-sources phase of pom.xml): unpacks the AAR libraries that Maven copied to
# target/aars, puts their classes on the class path (target/classes), runs Debian's aapt over the
# app's and the libraries' resources (R for com.cymezo.pix, com.cymezo.gallery and each library;
# target/resources.ap_ for Robolectric), and makes the synthetic-views compiler plugin loadable.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
python3 tools/relocate_jar.py $T/tools/kotlin-android-extensions-embeddable.jar \
  $T/tools/kotlin-android-extensions.jar org/jetbrains/kotlin/com/intellij/ com/intellij/
res=() libs=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name=".."/> in <resources> and format= on a redeclared android: attr.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -s "$d/R.txt" ]; then libs+=("$pkg=$d/R.txt"); fi
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/classes/module-info.class
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages com.cymezo.gallery \
  -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T
python3 tools/library_r.py $T/R.txt $T/generated-sources/r "${libs[@]}"

#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied to target/aar-files, fixes their resources
# for Debian's aapt (framework API 29), links the app's and the libraries' resources into target/resources.ap_ and
# every R class, puts the AARs' classes on the class path, and lays out the sources to compile in target/src-main
# (src/main/java less the files that excluded.txt and regenerated.txt name).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. unpack each AAR once, and fix its resources
mkdir -p $T/aars $T/classes $T/test-classes
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -d "$d/res" ] || continue
  find "$d/res" -maxdepth 1 -type d | { grep -E -- '-v(3[0-9]|[4-9][0-9])' || true; } | xargs -r rm -rf
  find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g;
     s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g;
     s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g;
     s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#'
  find "$d/res" -path '*layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
done

# 2. one aapt run for the app and every library; the R classes that src/main/java already holds are not made again
held=$(find src/main/java -name R.java | sed 's#src/main/java/##; s#/R.java##; s#/#.#g')
S=(); P=com.obvero.kforminput
for d in $T/aars/*/; do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  grep -qx "$pkg" <<<"$held" || P="$P:$pkg"
done
rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${S[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/aapt -F $T/resources.ap_ --extra-packages "$P"

# 3. the libraries' classes onto the class path (kapt keeps target/classes: its own output is elsewhere);
#    androidx.test:monitor, which Robolectric needs, and androidx.work:work-testing onto the test class path. What an earlier build compiled or
#    generated goes first, so that a file left out of the compile can't be stood in for by its old class.
rm -rf $T/classes $T/kapt-classes $T/kaptStubs $T/generated-sources/kapt && mkdir -p $T/classes
for d in $T/aars/*/; do
  dest=$T/classes; [[ $d == */monitor-* || $d == */work-testing-* ]] && dest=$T/test-classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d $dest -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    [ -f "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d $dest 2>/dev/null || [ $? -eq 11 ]; }
  done
done

# 4. the sources to compile
rm -rf $T/src-main && cp -r src/main/java $T/src-main
for list in regenerated.txt excluded.txt; do
  sed -e 's/#.*//' -e 's/[[:space:]].*//' "$list" | { grep . || true; } | while read -r pattern; do
    (cd $T/src-main && shopt -s globstar nullglob && rm -f $pattern)
  done
done

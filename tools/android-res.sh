#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes.jar into target/classes (so both
# compilers and the tests see them), their res/ for aapt. Then Debian's aapt (Android 10) makes R.java
# for the app and every library package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${2:-target}
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes"
# dotsindicator's POM imports a Compose BOM that the registry lacks: its AAR is fetched alone
# (the old dependency:get reads no POM) into the local repository given as $1
dots="$1/com/tbuonomo/dotsindicator/5.1.0/dotsindicator-5.1.0.aar"
[ -f "$dots" ] || mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:2.8:get \
  -Dartifact=com.tbuonomo:dotsindicator:5.1.0:aar -Dtransitive=false
cp "$dots" "$T/aars/"
res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*.jar' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # the old aapt: <id name="x"/> is written <item type="id" name="x"/>; android:lStar (API 31)
    # is unknown to its framework, so the styleable entry goes and R gets the field back below
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<id name="\([^"]*\)"></id>|<item type="id" name="\1"/>|g' \
      -e '/<attr name="android:lStar"\/>/d' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
    # resources for API 30 and later name framework resources that aapt's framework lacks
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    # aapt2 resolves ids declared later in other files; aapt needs @+id there
    find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    # aapt2's <macro> is unknown to aapt: each @macro/x reference is replaced by the macro's text
    python3 - "$dir/res" <<'PY'
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob("*.xml"))
macro = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
found = {}
for f in files:
    text = f.read_text()
    if "<macro" in text:
        found.update(macro.findall(text))
        f.write_text(macro.sub("", text))
if found:
    for f in files:
        text = f.read_text()
        if "@macro/" in text:
            f.write_text(re.sub(r"@macro/([\w.]+)", lambda m: found[m.group(1)], text))
PY
    res_args+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
# ColorStateListItem_android_lStar, read by androidx.core, points at the app lStar attribute
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's|^\(\s*\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);|&\n\1public static final int ColorStateListItem_android_lStar = \2;|' {} +

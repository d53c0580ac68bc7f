#!/bin/bash
# Runs in generate-sources after maven-dependency-plugin copied every aar to target/aars/<artifact>-<version>.aar
#  1. unzips each aar's classes.jar + libs/*.jar into target/classes (so they are on compile + test classpath)
#  2. runs Debian's aapt over src/main/res + every aar res/ -> R.java (app + extra + library packages) and target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
# usage: build-res.sh <basedir> <extra R packages, colon separated>
set -euo pipefail
B=$1; EXTRA=$2; T=$B/target; A=$T/aars
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r"
# aapt v1 has no "navigation" resource type: stage the app res, move navigation/ graphs to xml/ and
# rewrite @navigation/ references to @xml/ (NavInflater only calls getXml(), so @xml works at runtime)
rm -rf "$T/res-app"; cp -r "$B/src/main/res" "$T/res-app"
if [ -d "$T/res-app/navigation" ]; then
  mkdir -p "$T/res-app/xml"; mv "$T/res-app/navigation/"* "$T/res-app/xml/"; rmdir "$T/res-app/navigation"
  grep -rl '@navigation/' "$T/res-app" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# data-binding layouts (<layout><data/>ROOT</layout>): keep ROOT, tag it "layout/NAME_0" like the
# data-binding compiler does, drop @{..} expressions (hand-written *BindingImpl classes bind by id)
python3 - "$T/res-app" <<'PY'
import sys, glob, os, re
from xml.dom import minidom
for f in glob.glob(sys.argv[1] + '/layout*/*.xml'):
    doc = minidom.parse(f); lay = doc.documentElement
    if lay.tagName != 'layout': continue
    root = [n for n in lay.childNodes if n.nodeType == n.ELEMENT_NODE and n.tagName != 'data'][0]
    for k, v in lay.attributes.items():
        if k.startswith('xmlns'): root.setAttribute(k, v)
    root.setAttribute('android:tag', os.path.basename(os.path.dirname(f)) + '/' + os.path.basename(f)[:-4] + '_0')
    for el in root.getElementsByTagName('*') + [root]:
        for k, v in list(el.attributes.items()):
            if re.match(r'@=?\{', v): el.removeAttribute(k)
    open(f, 'w').write(root.toxml())
PY
pkgs=$EXTRA; res=()
for f in "$A"/*.aar; do
  d=${f%.aar}/; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"  # keep META-INF/*.kotlin_module: Kotlin needs it to see top-level/extension functions
  done
  if [ -d "$d"res ]; then
    # aapt v1 compatibility for aapt2-era aar values: <id name=".."/> -> <item type="id" ../>,
    # and no format= on redeclared android: attrs inside declare-styleable
    find "$d"res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    # android:lStar (API 31) is unknown to the API 29 framework: core reads it through the styleable
    # field ColorStateListItem_android_lStar, which a local attr android_lStar also yields
    find "$d"res -name '*.xml' -exec sed -i -e 's#android:lStar=#app:android_lStar=#g' {} +
    res+=(-S "$d"res)
  fi
  # R class only for libraries that declare resources (non-empty R.txt)
  if [ -s "$d"R.txt ]; then
    p=$(grep -o ' package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
  fi
done
pkgs=$(echo "$pkgs" | tr ':' '\n' | grep -v '^$' | sort -u | paste -sd:)
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
cmd=(aapt package -f -m --auto-add-overlay
  -M "$B/src/main/AndroidManifest.xml" -I "$FW"
  -S "$T/res-app" "${res[@]}" "${assets[@]}"
  --extra-packages "$pkgs"
  -J "$T/generated-sources/r" -F "$T/resources.ap_")
echo "${cmd[@]}" > "$T/aapt-command.txt"
"${cmd[@]}"
# aapt's javadoc makes each R.java ~6x larger; strip it (javac/kotlinc time)
find "$T/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(grep -o ' package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
P

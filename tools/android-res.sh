#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after dependency:copy-dependencies put the AARs in
# target/aars (main) and target/aars-test (test only). Produces:
#   target/classes       the classes of every main AAR (classes.jar + libs/*.jar)
#   target/test-classes  the classes of the test AARs, and com/android/tools/test_config.properties
#   target/src           R.java for the app package, EXTRA_PACKAGES and each library package whose R
#                        the AAR classes use (all copies of one aapt R: same ids as resources.ap_)
#   target/resources.ap_ compiled resources: the app's res over every AAR's res
# Needs Debian's aapt and android-framework-res (aapt 10 = API 29 framework) and unzip.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
RPKG=com.ixrino.cloudmessage                    # R's package (the manifest package is the application id)
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

dups=$(ls $T/aars | sed -E 's/-[0-9][^-]*(-[A-Za-z0-9]+)?\.aar$//' | sort | uniq -d)
[ -z "$dups" ] || { echo "target/aars holds two versions of: $dups; run mvn clean" >&2; exit 1; }

for f in $T/aars/*.aar $T/aars-test/*.aar; do
  [ -f "$f" ] || continue
  case $f in $T/aars-test/*) d=$T/aar-test; out=$T/test-classes ;; *) d=$T/aar; out=$T/classes ;; esac
  d=$d/$(basename "$f" .aar)
  [ -d "$d" ] && continue                      # unpacked by an earlier build
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  [ -d "$d/res" ] || continue
  # Make aapt2-era library resources digestible for aapt 10 with the API 29 framework:
  rm -rf "$d"/res/*-v3[0-9]*                  # API 30+ qualifiers (refer to @android:color/system_*)
  macros=$(grep -rho '<macro name="[^"]*">[^<]*</macro>' "$d/res" \
           | sed 's~<macro name="\([^"]*\)">\([^<]*\)</macro>~s|@macro/\1\\b|\2|g~' || true)
  find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's~<id name="([^"]*)"\s*/>~<item type="id" name="\1"/>~g' \
    -e 's~<attr format="[^"]*" name="(android:[^"]*)"~<attr name="\1"~g' \
    -e 's~<attr name="android:lStar"\s*/>~~g' \
    -e '/<macro name=/d' \
    -e 's~"@id/~"@+id/~g' \
    -e 's~<dimen name="([^"]*)">([-0-9.]+%)</dimen>~<item name="\1" type="dimen" format="fraction">\2</item>~g' \
    ${macros:+-e "$macros"}
done

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
res=(-S src/main/res)                          # first -S wins: the app's res over the libraries'
for d in $T/aar/*/; do if [ -d "$d/res" ]; then res+=(-S "${d}res"); fi; done
rm -rf $T/r && mkdir -p $T/r
aapt package -f -m --auto-add-overlay --custom-package $RPKG -M $MANIFEST "${assets[@]}" "${res[@]}" -I $FW -F $T/resources.ap_ -J $T/r
APP=$RPKG
R=$T/r/${APP//.//}/R.java
perl -0pi -e 's{/\*.*?\*/}{}gs; s/\n\s*\n/\n/g' $R      # drop aapt's javadoc: 5x smaller R.java
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31 attr, unknown to
# aapt 10, removed above): alias it to the app:lStar index.
sed -i -E 's/^(\s*public static final int ColorStateListItem_)lStar = ([0-9]+);/&\n\1android_lStar = \2;/' $R
# The same R (same ids) for the app package, EXTRA_PACKAGES and every library package whose
# R is referenced by some AAR class (what aapt --extra-packages does, without 2 MB javadoc each).
used=$(for j in $T/aar/*/classes.jar; do unzip -p "$j"; done | grep -aoE '[A-Za-z0-9_/]+/R[$]' | sort -u || true)
pkgs=("$APP" ${EXTRA_PACKAGES//[:,]/ })
for d in $T/aar/*/; do
  p=$(pkg_of "$d/AndroidManifest.xml")
  if grep -qxF "${p//.//}/R\$" <<<"$used"; then pkgs+=("$p"); fi
done
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p $T/src/${p//.//}
  sed "0,/^package /s/^package .*;/package $p;/" $R > $T/src/${p//.//}/R.java
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$RPKG
EOF

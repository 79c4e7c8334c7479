#!/bin/bash
# Run by exec-maven-plugin in generate-sources.  Args: <project.basedir> <framework-res.apk> <app package>
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes in
# target/classes (so javac and surefire see them), runs Debian's aapt over the app's and the AARs'
# resources (R.java for the app and every library package, plus target/app.ap_), and writes
# Robolectric's com/android/tools/test_config.properties onto the test class path.
set -euo pipefail
cd "$1"; FW=$2; PKG=$3; T=target
rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x/ids/values $T/generated-sources/r $T/classes
RES=(); PKGS=(); ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt1 rejects two aapt2-isms found in AAR values: <id name=".."/> and a format on an android: attr
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    RES+=(-S "$d/res")
  fi
  # every library with resources gets its own R class (same ids, aapt --extra-packages)
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# R classes of other packages that the code names (same resources): com.xgb.ikesaki.R, com.estimote.sdk.R,
# com.facebook.R (its id.checkbox comes from appcompat), and the bare R of eventtracker and abandonedcartnotification
PKGS+=(com.xgb.ikesaki com.norrinex.abandonedcartnotification com.norrinex.eventtracker com.estimote.sdk com.facebook)
# aapt1 resolves @id/x in document order: declare every @+id up front so forward references link
{ echo '<resources>'
  grep -rhoE '@\+id/\w+' src/main/res $T/aar-x/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/aar-x/ids/values/ids.xml
RES+=(-S $T/aar-x/ids)
set -x
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/app.ap_
{ set +x; } 2>/dev/null
# Robolectric 4.18.1 reads exactly these three keys (binary resources + assets come from the .ap_)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$PKG
EOF

#!/usr/bin/env bash
# Links app + AAR resources with Debian's aapt (v1) against API-29 framework-res.
# Outputs: target/generated-sources/r/**/R.java, target/resources.ap_,
#          target/test-classes/com/android/tools/test_config.properties (read by Robolectric)
set -euo pipefail
AARS=$(cd "$1" && pwd)            # android-libs/target/aars (each AAR unzipped in its own dir)
BASE=$(cd "$(dirname "$0")" && pwd)
OUT=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=co.thor.hfidf
EXTRA_APP_PKGS="co.classplus.app"   # app code also refers to R under this name

SRC=$(cd "$BASE/../src/main" && pwd)   # manifest, res and assets stay beside the first commit's sources
res_args=(-S "$SRC/res")
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # an R class is needed only for library packages whose bytecode uses it (AARs ship no R.class)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # (no grep -q: with pipefail an early grep exit makes unzip die of SIGPIPE and the test fail)
  if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -acF "${pkg//.//}/R\$")" != 0 ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" $EXTRA_APP_PKGS | sort -u | paste -sd: -)

# aapt v1 cannot resolve a forward "@id/x" to an "@+id/x" later in the same file (aapt2 can):
# declare every "@+id/x" of app and AARs up front in a generated values file (lowest priority -S).
gen=$OUT/generated-res; rm -rf "$gen"; mkdir -p "$gen/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$SRC/res" "$AARS"/*/res --include='*.xml' | sed 's/^@+id\///' | sort -u \
    | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$gen/values/generated_ids.xml"
res_args+=(-S "$gen")
[ -d "$SRC/assets" ] && res_args+=(-A "$SRC/assets")   # Robolectric reads assets from the .ap_

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$SRC/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(find "$OUT/generated-sources/r" -name R.java | wc -l) R.java files"

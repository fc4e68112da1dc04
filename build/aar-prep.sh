#!/usr/bin/env bash
# Prepares AAR contents and Android resources for a plain-Maven build.
#  1. classes.jar (+ libs/*.jar) of every compile-scope AAR  -> target/classes
#     classes.jar of every test-only AAR (androidx.test:monitor) -> target/test-classes
#  2. aapt (v1, Debian) -> R.java for the app package + every AAR package, and a resource apk
#  3. test_config.properties for Robolectric's binary resource mode
set -euo pipefail
BASE="${1:-.}"; cd "$BASE"
python3 build/src-prep.py .
T=target
FRAMEWORK="${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}"
# Debian framework-res is API 29: drop AAR res folders -v30 and up, and android:lStar (API 31)
export AAPT_MAX_API="${AAPT_MAX_API:-29}" AAPT_DROP_ATTRS="${AAPT_DROP_ATTRS:-android:lStar}"
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack_jars() { # $1 = aar dir, $2 = destination. Keep META-INF/*.kotlin_module (kotlinc needs them to see
  # top-level functions such as core-ktx's View.isVisible); leave out MANIFEST.MF and signatures.
  local d="$1" dest="$2" j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]
  done
}

# unzip each AAR once (re-done when the .aar is newer than its folder)
for scope in main test; do
  for f in $T/aar-files/$scope/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    dir=$T/aars; [ $scope = test ] && dir=$T/aars-test
    if [ ! -d "$dir/$n" ] || [ "$f" -nt "$dir/$n" ]; then
      rm -rf "$dir/$n"; mkdir -p "$dir/$n"; unzip -qo "$f" -d "$dir/$n"
    fi
  done
done

main_names=" "
for d in $T/aars/*/; do
  [ -d "$d" ] || continue
  unpack_jars "$d" $T/classes
  main_names="$main_names$(basename "$d") "
done
for d in $T/aars-test/*/; do
  [ -d "$d" ] || continue
  case "$main_names" in *" $(basename "$d") "*) continue;; esac
  unpack_jars "$d" $T/test-classes
done

# AAR res/ rewritten for aapt v1 into target/aar-res/<aar>/res
python3 build/aar-res-fix.py $T/aars $T/aar-res

# Resources: app first (highest priority), then every AAR that has res/
SARGS=(-S src/main/res)
PKGS=()
ASSETS=()
for d in $T/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    SARGS+=(-S "$T/aar-res/$(basename "$d")/res")
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
done
[ -d src/main/assets ] && ASSETS=(-A src/main/assets "${ASSETS[@]}")
# the R packages that the project's own code imports besides the app's (one R, the same ids)
PKGS+=(fr.fendato.android.nd2 fr.ralrevex.android.fwk fr.fendato.android.lib.common com.fenvevo.merchant com.fenvevo.merchant.reader com.fenvevo.base.common com.adyen.library net.sf.andpdf.pdfviewer com.google.android.gms com.fenvevo)
# ktres: the R packages of the barcode readers (HpBarcodeReader, SocketScanBarcodeReader) and of the design library (SumUpHeaderBar)
PKGS+=(com.alrotra.fwk.barcodereader com.fenvevo.designlib.circuitui)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${SARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/r \
  -F $T/resources.ap_
set +x
# With Debian's framework-res (API 29) the styleable field ColorStateListItem_android_lStar is missing but
# androidx.core reads it (NoSuchFieldError when a ColorStateList is inflated): alias it to core's own lStar.
case ",$AAPT_DROP_ATTRS," in *,android:lStar,*)
  grep -rlE 'ColorStateListItem_lStar *=' $T/generated-sources/r | while read -r f; do
    grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
      's/^( *)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' "$f"
  done;;
esac
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=fr.fendato.android.ND2
PROPS
echo "aar-prep: $(ls -d $T/aars/*/ 2>/dev/null | wc -l) main AARs, $(ls -d $T/aars-test/*/ 2>/dev/null | wc -l) test AARs, R packages: ${#PKGS[@]}+1"

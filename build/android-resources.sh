#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources. maven-dependency-plugin (build-classpath,
# includeTypes=aar) has written the paths of every AAR dependency, compile and test
# scope, to target/aars.txt. This script
#  1. puts each AAR's classes.jar (and libs/*.jar) on the compile and test class path by
#     extracting it into target/classes;
#  2. compiles src/main/res plus every AAR's res/ with Debian's aapt (v1) against the
#     API 29 framework-res.apk: R.java for the app and for each library package whose R
#     the libraries' code reads, and target/resources.ap_, which Robolectric loads
#     (binary resources; see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/aapt
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$T/aar" && mkdir -p "$GEN" "$T/classes" "$T/aar"

res=() pkgs=()
IFS=: read -r -a aars < "$T/aars.txt" || true   # one line without a newline
for aar in "${aars[@]}"; do
  v=$(dirname "$aar"); a=$(dirname "$v"); g=$(dirname "$a")
  d=$T/aar/$(basename "$g").$(basename "$a")-$(basename "$v")   # e.g. appcompat.appcompat-1.3.1
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$T/classes"; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  res+=(-S "$d/res")
  # AARs are built for aapt2; aapt v1 rejects <id name=".."/> (lifecycle >= 2.3, savedstate >= 1.1),
  # a format on android: attrs in a styleable (constraintlayout 2.x) ...
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  # ... and @id/x pointing at an id that a later view declares (material layouts)
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
done

# library packages whose R class the AARs' code refers to (its own, or a dependency's)
extra=$(for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do unzip -p "$j"; done \
  | grep -aoE '[a-z][a-z0-9_]*(/[a-zA-Z0-9_]+)*/R\$[a-z]+' | sed 's#/R\$.*##; s#/#.#g' | sort -u \
  | grep -Fxf <(printf '%s\n' "${pkgs[@]}") | paste -sd:)

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  --extra-packages "$extra:com.tencent.navix.publish"
{ set +x; } 2>/dev/null
# drop aapt's javadoc from R.java (javac runs 2-3x faster)
find "$GEN" -name R.java -exec sed -i '/^\s*\/\*\*/,/\*\//d' {} +

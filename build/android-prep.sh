#!/usr/bin/env bash
# Android "build system" for a plain Maven build (run by maven-antrun-plugin in generate-sources).
# Input : target/aar-{main,test}.list, written by maven-dependency-plugin:list (outputAbsoluteArtifactFilename)
# Output: target/classes, target/test-classes   <- classes of every AAR (classes.jar + libs/*.jar)
#         target/android/manifest/AndroidManifest.xml  <- app manifest merged with the AARs' manifests
#         target/android/resources.apk          <- aapt (v1) resource table + assets + binary manifest
#         target/generated-sources/r/**/R.java  <- app R + one R per library package
#         target/test-classes/com/android/tools/test_config.properties  <- read by Robolectric
# Usage: android-prep.sh <basedir> <build-dir> <app-package> <framework-res.apk> [<manifest-merger classpath>]
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PKG=$3; FRAMEWORK=$4; MERGER_CP=${5:-}
AAR=$TARGET/aar
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
APK=$OUT/resources.apk

uz() {   # unzip, where exit 11 ("no matching entries", e.g. an AAR without res/) is fine
  local err rc=0
  err=$(unzip -q -o "$@" 2>&1 >/dev/null) || rc=$?
  if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then echo "$err" >&2; return $rc; fi
}

# 1. unpack every AAR into its own folder (in dependency order); its classes go to target/(test-)classes
unpack() { # <scope> <classes dir>
  local scope=$1 classes=$2 name file d j
  rm -rf "$AAR/$scope"; mkdir -p "$AAR/$scope" "$classes"
  : > "$AAR/$scope.order"
  # list lines look like "   androidx.core:core:aar:1.6.0:compile:/root/.m2/.../core-1.6.0.aar"
  sed -n 's/^ *\([^: ]*\):\([^: ]*\):aar:\([^: ]*\):[^: ]*:\(.*\.aar\).*$/\1.\2-\3 \4/p' "$TARGET/aar-$scope.list" |
  while read -r name file; do
    d="$AAR/$scope/$name"
    mkdir -p "$d"; echo "$d" >> "$AAR/$scope.order"
    uz "$file" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt'
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then uz "$j" -d "$classes"; fi
    done
  done
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"
mapfile -t LIB_DIRS < "$AAR/main.order"

# 2. aapt2-era syntax in the AARs' res that aapt 1 rejects
#    <id name="x"/>  -> <item type="id" name="x"/>
#    <attr format=".." name="android:x"/> inside <declare-styleable> -> <attr name="android:x"/>  ("already defined")
#    forward references "@id/x" in layouts (x declared later with @+id) -> "@+id/x"
find "$AAR/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id \([^>]*\)/>#<item type="id" \1/>#g' \
  -e 's#<attr\([^>]*\) format="[^"]*"\([^>]*name="android:\)#<attr\1\2#g' \
  -e 's#<attr\([^>]*name="android:[^"]*"\)\([^>]*\) format="[^"]*"#<attr\1\2#g'
find "$AAR/main" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#"@id/#"@+id/#g'

# 3. merge the AARs' manifests into the app's (Firebase component registrars, gms version meta-data, ...)
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/manifest" "$OUT/lib-symbols" "$GEN"
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
if [ -n "$MERGER_CP" ]; then
  LIBS=$(for d in "${LIB_DIRS[@]}"; do [ -f "$d/AndroidManifest.xml" ] && echo "$d/AndroidManifest.xml"; done | paste -sd: -)
  java -cp "$MERGER_CP" com.android.manifmerger.Merger --main "$MANIFEST" ${LIBS:+--libs "$LIBS"} \
    --property PACKAGE="$APP_PKG" --out "$OUT/manifest/AndroidManifest.xml"
  MANIFEST=$OUT/manifest/AndroidManifest.xml
fi

# 4. aapt: app res first (first -S wins), then every AAR's res (dependency order) as auto-added overlays
RES_ARGS=(); ASSET_ARGS=()
[ -d "$BASEDIR/src/main/res" ] && RES_ARGS+=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
for d in "${LIB_DIRS[@]}"; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  [ -d "$d/assets" ] && ASSET_ARGS+=(-A "$d/assets")
done
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$APK"
{ set +x; } 2>/dev/null

# 5. one R class per library package (AARs don't ship their R; their classes read it at run time).
#    Like AGP: the symbols of the library's R.txt, with the ids of the merged table ($OUT/R.txt).
#    (aapt --extra-packages would copy the whole app R into every package: ~2 MB of source each.)
for d in "${LIB_DIRS[@]}"; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # a library R that the sources already hold (com.facebook.imagepipeline) is not generated again
  [ -e "$BASEDIR/src/main/java/${p//.//}/R.java" ] && continue
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then cat "$d/R.txt" >> "$OUT/lib-symbols/$p"; fi
done
for f in "$OUT"/lib-symbols/*; do
  [ -e "$f" ] || continue
  p=$(basename "$f"); java_file="$GEN/${p//.//}/R.java"
  mkdir -p "$(dirname "$java_file")"
  awk -v pkg="$p" '
    FNR == NR { v[$2 " " $3] = $0; next }          # merged R.txt: "int attr foo 0x7f030001"
    ($2 " " $3) in v && !(($2 " " $3) in seen) {
      seen[$2 " " $3] = 1; val = v[$2 " " $3]
      sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
      print "}"
    }' "$OUT/R.txt" "$f" > "$java_file"
done

# 6. Robolectric "build system API" (binary resources mode)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS

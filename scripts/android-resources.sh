#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AndroidX artifacts that maven-dependency-plugin copied
# into target/androidx (their classes into target/classes, test ones into target/test-classes),
# then compiles the app's resources with theirs through Debian's aapt into target/dalvarel.ap_ and
# writes R for every AAR package. The first commit's src/main/java/ai/dalvarel/driver/R.java stays
# the app's own R; res/values/public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
work=target/androidx
gen=target/generated-sources/r
rm -rf "$work/unpacked" "$gen"
mkdir -p "$work/unpacked" "$gen" target/classes target/test-classes
res_args=()
packages=()
# Unzips a jar's classes into a classes folder; unzip exits 11 where an excluded name is absent.
unpack_classes() {
    unzip -qo "$1" -x 'META-INF/versions/*' module-info.class -d "$2" 2>/dev/null || [ $? -eq 11 ]
}
for scope in main test; do
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    for artifact in "$work/$scope"/*; do
        name=$(basename "$artifact")
        case "$name" in
            *.jar) unpack_classes "$artifact" "$classes" ;;
            *.aar)
                dir="$work/unpacked/${name%.aar}"
                unzip -qo "$artifact" -d "$dir"
                [ -f "$dir/classes.jar" ] && unpack_classes "$dir/classes.jar" "$classes"
                if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                    # aapt 10 takes neither <id name="..."/> nor API 31's android:lStar.
                    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                        -e '/android:lStar/d' {} +
                    res_args+=(-S "$dir/res")
                    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
                fi
                ;;
        esac
    done
done
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/dalvarel.ap_
rm "$gen/ai/dalvarel/driver/R.java"

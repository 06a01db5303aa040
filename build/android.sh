#!/usr/bin/env bash
# Android steps that Maven lacks: unpacks the AARs that the dependency plugin copied into target/aar,
# puts their classes on the class paths, links the resources with aapt (writing R and the resource
# apk) and writes the config that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=() packages=()
for scope in main test; do
	for aar in "$t/aar/$scope"/*.aar; do
		dir="${aar%.aar}"
		[ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
		if [ "$scope" = main ]; then
			unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*' || [ $? = 11 ]
			[ -d "$dir/res" ] && res+=(-S "$dir/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
		else
			unzip -qo "$dir/classes.jar" -d "$t/test-classes" -x 'META-INF/*' || [ $? = 11 ]
		fi
	done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quaralia.frame
PROPS

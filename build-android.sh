#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that copy-dependencies left in
# target/aar on the class paths, then has aapt make R and the resource apk Robolectric reads.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# unpack DIR OUT: each AAR's classes.jar and libs/*.jar into OUT, without META-INF
unpack() {
	mkdir -p "$2"
	for aar in "$1"/*.aar; do
		[ -e "$aar" ] || continue
		dir=$T/aar/unpacked/$(basename "$aar" .aar)
		rm -rf "$dir"
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
		done
	done
}

unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

RES=(-S src/main/res)
PACKAGES=()
for aar in $T/aar/main/*.aar; do
	dir=$T/aar/unpacked/$(basename "$aar" .aar)
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		RES+=(-S "$dir/res")
	fi
	if [ -s "$dir/R.txt" ]; then
		PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
	-I $FRAMEWORK -J $T/generated-sources/r \
	--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -F $T/resources.ap_

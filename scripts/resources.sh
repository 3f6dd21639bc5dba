#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): takes the classes and res/ out of every AAR that
# maven-dependency-plugin copied to BUILD/aars, compiles all resources with Debian's aapt2 into the
# resource package that Robolectric reads, and writes R for the packages whose R is not committed.
# The committed R.java files keep their numeric ids through a --stable-ids file written from them.
set -euo pipefail
build=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
app=com.pelmelio.currencyconverter
work=$build/aapt
rm -rf "$work" "$build/generated-sources/r"
mkdir -p "$work/aars" "$work/flat" "$build/classes" "$build/generated-sources/r"

packages=(com.pelsanex.loancalculator com.pelsanex.percentagecalculator)
overlays=()
for aar in "$build"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/aars/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # framework-res here is API 29: drop what names newer framework resources
        rm -rf "$dir"/res/*-v3[0-9]* "$dir"/res/*-v3[0-9]
        grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d' || true
        aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
        overlays+=(-R "$work/flat/$name.zip")
    fi
done

aapt2 compile --dir "$top/src/main/res" -o "$work/flat/app.zip"

# ids of the committed R.java files, as aapt2 --stable-ids lines
python3 - "$top/src/main/java" "$app" > "$work/stable-ids.txt" <<'PY'
import os, re, sys
root, package = sys.argv[1], sys.argv[2]
ids = {}
for dirpath, _, files in os.walk(root):
    if 'R.java' not in files:
        continue
    kind = None
    for line in open(os.path.join(dirpath, 'R.java')):
        m = re.search(r'class (\w+)', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
        m = re.search(r'public static int (\w+) = (-?\d+);', line)
        if m and kind != 'styleable':
            ids['%s:%s/%s' % (package, kind, m.group(1))] = int(m.group(2))
for name, value in sorted(ids.items()):
    print('%s = 0x%08x' % (name, value))
PY

extra=$(printf '%s\n' "${packages[@]}" | grep -v "^$app\$" | sort -u | paste -sd: -)
aapt2 link -o "$build/resources.ap_" -I "$framework" --manifest "$top/src/main/AndroidManifest.xml" \
    --stable-ids "$work/stable-ids.txt" \
    --java "$build/generated-sources/r" --extra-packages "$extra" \
    --auto-add-overlay "${overlays[@]}" -R "$work/flat/app.zip"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, an API 31 attribute that the API 29
# framework-res lacks: give it back to the generated styleable (its id is fixed by the platform)
python3 - "$build/generated-sources/r" <<'PY'
import os, re, sys
LSTAR = 0x0101063f
for dirpath, _, files in os.walk(sys.argv[1]):
    if 'R.java' not in files:
        continue
    path = os.path.join(dirpath, 'R.java')
    text = open(path).read()
    m = re.search(r'int\[\] ColorStateListItem=\{([^}]*)\};', text)
    if not m or 'ColorStateListItem_android_lStar' in text:
        continue
    old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    new = sorted(old + [LSTAR])
    text = text[:m.start(1)] + ' ' + ', '.join('0x%08x' % v for v in new) + ' ' + text[m.end(1):]
    text = re.sub(r'(ColorStateListItem_\w+)=(\d+);', lambda c: '%s=%d;' % (c.group(1), new.index(old[int(c.group(2))])), text)
    text = text.replace('public static final int[] ColorStateListItem=',
        'public static final int ColorStateListItem_android_lStar=%d;\n    public static final int[] ColorStateListItem=' % new.index(LSTAR), 1)
    open(path, 'w').write(text)
PY

# the committed R.java files are the only R of their packages
for pkg in $app com.pelsanex.framework com.pelsanex.agecalculator com.pelsanex.scientificcalculator; do
    rm -f "$build/generated-sources/r/${pkg//.//}/R.java"
done

# where Robolectric finds the compiled resources and the manifest
mkdir -p "$build/classes/com/android/tools"
cat > "$build/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS

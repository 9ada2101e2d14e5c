#!/bin/bash
# Builds the dictionary directory from the sample sources with the project's own tools.
# Usage: bin/make-data.sh [SRC_DIR [OUT_DIR]]   (defaults: txt_resrc data; OUT_DIR is <JIANA_HOME>/data)
# Run from the repository root. Intermediate files go to OUT_DIR/work.
set -e
SRC=${1:-txt_resrc}
O=${2:-data}
O=${O%/}
if [ "$(basename "$O")" != data ]; then echo "OUT_DIR must be <JIANA_HOME>/data" >&2; exit 1; fi
H=$(dirname "$O")
W=$O/work
ROOT=$(cd "$(dirname "$0")/.." && pwd)
CP=$ROOT/jiana-com/target/classes
[ -f "$CP/com/seldatix/jiana/morph/Jiana.class" ] || (cd "$ROOT" && mvn -B -q package -DskipTests)
run() { echo "== $*"; java -cp "$CP" com.seldatix.jiana."$@"; }
rm -rf "$O"
mkdir -p "$W/fcn" "$W/lcn" "$SRC/map"

# SymbolMap.txt (made when missing or older than map/hanja.txt): 65536 hex values, identity except
# a-z -> A-Z and the hanja readings of map/hanja.txt
[ -f "$SRC/map/SymbolMap.txt" ] && [ ! "$SRC/map/hanja.txt" -nt "$SRC/map/SymbolMap.txt" ] || awk 'FNR == NR { if ($1 !~ /^#/ && NF >= 2) m[$1] = $2; next }
	END { for (i = 0; i < 65536; i++) { h = sprintf("%x", i); v = (i >= 97 && i <= 122) ? sprintf("%x", i - 32) : h;
		if (h in m) v = m[h]; printf "%s,%s", v, (i % 16 == 15) ? "\n" : "" } }' "$SRC/map/hanja.txt" > "$SRC/map/SymbolMap.txt"

run hdic.RegistTagDic "$SRC/tag.list" "$O/tag_1.5.dcd"
run morph.SymbolMap "$SRC/map/SymbolMap.txt" "$O/SymbolMap_1.5.dcd"
run morph.MakeCiTable "$SRC/grammar/Grammar.diana" "$W/cit.txt" "$O"
run morph.Grammar "$W/cit.txt" "$O/cit_1.5.dcd"
run hdic.RegistUniUserDic "$SRC/udic" .ks "$O/udic_1.5.dcd" "$O"
run hdic.RegistKimmoDic "$SRC/sdic" "$O/fsdic_1.5.dcd"
run hdic.RegistUniDic "$SRC/sdic" "$O/lsdic_1.5.dcd"
run hdic.RegistUniFullPreDic "$SRC/grammar/prefer.list" "$O/fpredic_1.5.dcd"
run hdic.RegistUniFullPartPreDic "$SRC/grammar/part_prefer.list" "$O/fpartpredic_1.5.dcd"
run hdic.RegistUniCottonPreDic "$SRC/grammar/cotton_prefer.list" "$O/lpredic_1.5.dcd"
run hdic.RegistUniCottonPartPreDic "$SRC/grammar/cotton_part_prefer.list" "$O/lpartpredic_1.5.dcd"
run morph.MakePreferList "$H" "$SRC/grammar/eoj_count.txt" "$W/big_prefer.list" "$W/cotton_big_prefer.list" 8 150000
run hdic.RegistUniFullPreDic "$SRC/grammar/prefer.list" "$W/big_prefer.list" "$O/fbigpredic_1.5.dcd"
run hdic.RegistUniCottonPreDic "$SRC/grammar/cotton_prefer.list" "$W/cotton_big_prefer.list" "$O/lbigpredic_1.5.dcd"
run morph.MakeTempCnlist "$SRC/cndic/" "$W/cn.tmp" 1
run morph.MakeCnlist "$H" "$W/cn.tmp" "$W/fcn/cn.ks"
run morph.MakeCottonCnlist "$H" "$W/cn.tmp" "$W/lcn/cn.ks"
run hdic.RegistUniCnDic "$W/fcn" "$O/fcndic_1.5.dcd"
run hdic.RegistUniCnDic "$W/lcn" "$O/lcndic_1.5.dcd"
run hdic.DQCnListDic "$W/cn.tmp" "$O/cnlist_1.5.dcd"
run morph.MakePostList "$SRC/grammar/post.list" "$W/post.tmp"
run hdic.RegistUniPostDic "$W/post.tmp" "$O/fpostdic_1.5.dcd"
run morph.MakePostList "$SRC/grammar/cotton_post.list" "$W/cotton_post.tmp"
run hdic.RegistUniCottonPostDic "$W/cotton_post.tmp" "$O/lpostdic_1.5.dcd"
for d in fsdic lsdic udic fbigpredic lbigpredic; do cp "$O/${d}_1.5.dcd" "$O/${d}_core_1.5.dcd"; done
for d in fcndic lcndic; do cp "$O/${d}_1.5.dcd" "$O/${d}_core.dcd"; done
echo "data built in $O"

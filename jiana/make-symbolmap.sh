#!/bin/sh
# 영어 사전의 심볼맵 원본과 dcd 디렉토리를 만든다: <home>/resources/jiana/dic/english/txt/map/SymbolMap.txt
# 65536 개의 16진수 값(한 줄에 16개), n 번째 값이 글자 n 의 대표 코드: a-z 는 A-Z, 나머지는 그대로.
home=${1:-.}
dir=$home/resources/jiana/dic/english
mkdir -p "$dir/txt/map" "$dir/dcd"
awk 'BEGIN { for (i = 0; i < 65536; i++) { c = (i >= 97 && i <= 122) ? i - 32 : i; printf "%x,", c; if (i % 16 == 15) printf "\n" } }' > "$dir/txt/map/SymbolMap.txt"

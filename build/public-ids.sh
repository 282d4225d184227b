#!/usr/bin/env bash
# Writes a public.xml that pins every resource aapt found (R.txt) to the id that R.java gives it.
# Usage: public-ids.sh R.txt R.java public.xml
set -eu
awk '
  FNR == NR { if ($1 == "int" && $2 != "styleable") want[$2 "/" $3] = 1; next }
  /public static final class/ { type = $5; next }
  /public static final int [A-Za-z_0-9]+=0x/ {
    split($5, kv, "="); sub(";", "", kv[2]); key = type "/" kv[1]
    if (key in want) {
      if (type == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", kv[1]
      printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, kv[1], kv[2]
    }
  }
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  END { print "</resources>" }
' "$1" "$2" > "$3"

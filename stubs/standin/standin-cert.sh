#!/bin/bash
# Run by exec-maven-plugin in generate-test-resources.  Args: <project.basedir> <keytool>
# From stubs/standin/hostnames.txt makes, in target/standin/:
#   hosts       127.0.0.1 for every name (+ localhost, this machine's name)  -> -Djdk.net.hosts.file
#   server.p12  the stand-in's key + self-signed cert with every name as a SAN (password changeit)
#   trust.p12   that cert alone, as a trusted entry                        -> -Djavax.net.ssl.trustStore
# Skips the work when the outputs are newer than the list.
set -euo pipefail
cd "$1"; KT=$2; ADDR=${3:-127.0.0.1}; D=target/standin; LIST=stubs/standin/hostnames.txt; PW=changeit
mkdir -p $D
if [ $D/trust.p12 -nt $LIST ] && [ $D/hosts -nt $LIST ] && grep -q "^$ADDR " $D/hosts; then exit 0; fi
NAMES=$(sed -e 's/#.*//' $LIST | tr 'A-Z' 'a-z' | xargs)
{ echo "127.0.0.1 localhost $(hostname)"; for n in $NAMES; do echo "$ADDR $n"; done; } > $D/hosts
SAN=$(for n in $NAMES; do printf 'dns:%s,' "$n"; done)dns:localhost,ip:127.0.0.1
rm -f $D/server.p12 $D/trust.p12 $D/standin.crt
"$KT" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$SAN" -keystore $D/server.p12 -storetype PKCS12 -storepass $PW -keypass $PW
"$KT" -exportcert -rfc -alias standin -keystore $D/server.p12 -storepass $PW -file $D/standin.crt
"$KT" -importcert -noprompt -alias standin -file $D/standin.crt -keystore $D/trust.p12 -storetype PKCS12 -storepass $PW

#!/usr/bin/env bash
# For the tests' JVM (pom.xml, surefire argLine): the terminal library's gateway stand-in
# (stubs/com/adyen/standin/PaymentGateway) is reached at the hosts that Constants names, resolved to this machine
# (target/gateway/hosts: this machine's hosts file and those hosts, jdk.net.hosts.file), and serves a key made here
# that the JVM trusts (target/gateway/gateway.p12, javax.net.ssl.keyStore and trustStore). $1 = the project, $2 = keytool.
set -euo pipefail
cd "$1"
mkdir -p target/gateway
{ cat /etc/hosts 2>/dev/null || echo "127.0.0.1 localhost"
  echo "127.0.0.1 $(hostname)" $(grep -o '[a-z0-9-]*\.terminal-gateway\.example' src/main/java/com/adyen/adyenpos/generic/Constants.java | sort -u)
} > target/gateway/hosts
[ -f target/gateway/gateway.p12 ] || "$2" -genkeypair -alias gateway -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=terminal-gateway.example -ext 'SAN=dns:*.terminal-gateway.example' -storetype PKCS12 \
  -keystore target/gateway/gateway.p12 -storepass gateway -keypass gateway

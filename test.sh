#!/bin/bash
# The one test command: builds the server stand-in (stubs/server) into target/server with its
# https key and the trust store the tests use, starts it (log: target/server/server.log), runs
# `mvn -B test "$@"`, stops the server, and exits with mvn's status.
#
#   bash test.sh [mvn args]      run the tests
#   bash test.sh --server-only   build and run the server in the foreground (Ctrl-C stops it)
set -e
cd "$(dirname "$0")"
out=target/server

mkdir -p $out
javac -encoding UTF-8 -d $out stubs/server/*.java
if [ ! -f $out/trust.jks ]; then
	# one certificate for every host name of the app's (those of the hosts file)
	san=$(awk '$2 ~ /\.example$/ { printf "%sdns:%s", sep, $2; sep = "," }' stubs/server/hosts)
	keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
		-dname CN=www.service.example -ext SAN=$san \
		-keystore $out/server.jks -storepass changeit -keypass changeit -noprompt
	keytool -exportcert -rfc -alias server -keystore $out/server.jks -storepass changeit -file $out/server.cer
	keytool -importcert -alias server -file $out/server.cer -keystore $out/trust.jks -storepass changeit -noprompt
fi
# it listens on the address that the hosts file gives the app's host names
address=$(awk '$2 == "www.service.example" { print $1 }' stubs/server/hosts)
server="java -cp $out Server stubs/server/catalog.txt $out/server.jks $address"

if [ "$1" = "--server-only" ]; then
	exec $server
fi

$server > $out/server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 100); do
	kill -0 $pid 2>/dev/null || { cat $out/server.log; echo "server stand-in did not start" >&2; exit 1; }
	grep -q 'listening' $out/server.log && break
	sleep 0.1
done
mvn -B test "$@"

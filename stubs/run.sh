#!/usr/bin/env bash
# Starts the program on the local stand-ins for the listing site and the vendor's download server
# (see StandIn.java). Usage: stubs/run.sh [data file] [vendor folder]
set -e
cd "$(dirname "$0")/.."
DATA=${1:-stubs/listings.csv}
VENDOR=${2:-stubs/vendor}
PORT=${STANDIN_PORT:-8181}
STORE=stubs/standin.p12

if [ ! -f "$STORE" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext SAN=dns:www.yelp.fr,dns:www.vendor.example,dns:vendor.example \
    -keystore "$STORE" -storetype PKCS12 -storepass changeit -keypass changeit
fi

java stubs/StandIn.java "$PORT" "$STORE" "$DATA" "$VENDOR" &
STANDIN=$!
trap 'kill $STANDIN 2>/dev/null' EXIT
for i in $(seq 1 100); do
  (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break
  sleep 0.2
done

java -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$PORT" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
  -Djavax.net.ssl.trustStore="$STORE" -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  $JAVA_OPTS -jar target/pppro.jar

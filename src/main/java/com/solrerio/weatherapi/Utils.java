/*
 * Provides two static helpers: a locale check for Fahrenheit countries, and an HTTP GET that
 * returns the body as one string. httpGET reports failures inside the returned string, with a
 * WeatherApi.Error prefix, instead of throwing. Callers such as WeatherApi.httpGET and
 * ResponseBase.isValid test for that prefix.
 */
package com.solrerio.weatherapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/** Static utility functions */
public class Utils {

    /**
     * Checks if the default locale's country uses Fahrenheit
     * @return True for a Fahrenheit country
     */
    public static boolean doesUseFahrenheit() {
        // The default locale's country may be empty, in which case no code matches and the result
        // is false.
        String country = Locale.getDefault().getCountry();

        if (country.equalsIgnoreCase("US") ||
                country.equalsIgnoreCase("KY") ||		//Cayman Islands
                country.equalsIgnoreCase("BS") ||		//Bahamas
                country.equalsIgnoreCase("BZ")) {		//Belize
            return true;
        }

        return false;
    }

    /**
     * HTTP GET request
     * @param url Url
     * @param proxy Optional proxy
     * @return HTTP response as a string. If the http request was unsuccessful, the string starts with "Error: ". The rest of the string contains the error message
     */
    public static String httpGET(String url, Proxy proxy) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        StringBuilder response = new StringBuilder();
        String inputLine;
        int responseCode;

        try {
            URL obj = new URL(url);

            // Without a proxy, openConnection falls back to the JVM's default proxy selection.
            connection = (HttpURLConnection)((proxy != null) ? obj.openConnection(proxy) : obj.openConnection());
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            // Because gzip and deflate are advertised, the body may arrive compressed, so the
            // reading branch picks a decoder from Content-Encoding.
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            // Only connecting is bounded, to 5000 ms; no read timeout is set.
            connection.setConnectTimeout(5000);
            connection.addRequestProperty("Cache-Control", "no-cache");
            connection.connect();

            // getResponseCode sends the request and reads the status; any code other than 200 is
            // read from the error stream below.
            responseCode = connection.getResponseCode();

            //try to fetch data
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentEncoding = connection.getContentEncoding();
                //read string from the inputStream
                try {
                    if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
                        // No charset is passed, so each InputStreamReader decodes with the
                        // platform default.
                        reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream())));
                    }
                    else if (contentEncoding != null && "deflate".equalsIgnoreCase(contentEncoding)) {
                        // The default Inflater reads standard deflate data with a zlib header.
                        reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(connection.getInputStream(), new Inflater())));
                    }
                    else {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    }

                    // readLine drops line terminators, so a multi-line body is joined with no
                    // newlines between lines.
                    while ((inputLine = reader.readLine())!= null) {
                        response.append(inputLine);
                    }
                }
                catch (IOException e) {
                    System.err.println(WeatherApi.Error + e.getMessage());
                    // Any partial body is discarded, leaving, for example, "Error: 200: " followed
                    // by the exception message.
                    response.setLength(0);
                    response.append(WeatherApi.Error).append(responseCode).append(": ").append(e.getMessage());
                }
                finally {
                    if(reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            System.err.println(WeatherApi.Error + e.getMessage());
                        }
                    }
                }
            }
            else {
                // A 404, for example, yields "Error: 404: " followed by whatever error body the
                // server sent.
                response.append(WeatherApi.Error).append(responseCode).append(": ");

                try {
                    // getErrorStream may return null when there is no error body; then only the
                    // code is reported.
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        reader = new BufferedReader(new InputStreamReader(errorStream));
                        while ((inputLine = reader.readLine())!= null) {
                            response.append(inputLine);
                        }
                    }
                }
                catch (IOException e) {
                    System.err.println(WeatherApi.Error + e.getMessage());
                }
                finally {
                    if(reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            System.err.println(WeatherApi.Error + e.getMessage());
                        }
                    }
                }
            }

            // The outer finally still runs after this return and disconnects.
            return response.toString();
        }
        catch (IOException e) {
            response.setLength(0);
            // Failures to open or connect, such as a malformed URL or refused connection, use a
            // prefix that still begins with "Error: ", followed by the library version.
            response.append(WeatherApi.HttpConnectionError).append(WeatherApi.getVersion()).append(": ").append(e.getMessage());
        }
        finally {
            if(connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after the outer catch has replaced the response.
        return response.toString();
    }
}

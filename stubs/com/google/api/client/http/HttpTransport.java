package com.google.api.client.http;

/**
 * Stand-in for the Google API client's HTTP transport (the Drive stand-in in
 * com.google.api.services.drive sends nothing over the network).
 */
public class HttpTransport {
}

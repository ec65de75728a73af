package com.google.api.client.json.gson;

/**
 * Stand-in for the Google API client's JSON factory (the Drive stand-in keeps its files in
 * memory and parses no JSON).
 */
public class GsonFactory {
}

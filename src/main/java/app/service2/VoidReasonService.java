/*
 * Keeps the list of void reasons on the server, each held as a Note, with add, delete, fetch by
 * reason type, and update. Each method puts one value into a map and posts it as JSON to an
 * endpoint under baseUrl. When the reply contains "name", it is parsed as a JSON array of Note
 * stored under "serviceData" with "serviceStatus" "1". Any other reply is passed back as the
 * status text, and an IOException is logged with an empty map returned.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.Note;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoidReasonService extends ServerBaseService {

	public VoidReasonService(Context context) {
		super(context);
	}

	
	public Map<String, Object> addNote(Note note) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            // The whole Note is nested under "note", so every field Gson serializes from it
            // reaches the server.
            map.put("note", note);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"voidReasonService/add.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<Note>>(){}.getType();
				// An add returns a parsed list of Note records in serviceData rather than a single
				// Note.
				List<Note> notes=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",notes);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
	
	public Map<String, Object> deleteNote(int noteId) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            // The id is an int here, not a long as in the other services, so ids above
            // Integer.MAX_VALUE cannot be passed.
            map.put("noteId", noteId);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"voidReasonService/delete.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<Note>>(){}.getType();
				List<Note> notes=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",notes);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
}	
	public Map<String, Object> fetchNotesByType(int reasonType) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            // The list is fetched with a POST carrying the reason type, e.g. reasonType 2 sends
            // "reasonType":2; no range check is made on the value.
            map.put("reasonType", reasonType);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"voidReasonService/fetch.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<Note>>(){}.getType();
				List<Note> notes=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",notes);
			} else {
				// A reply lacking "name", such as an empty array "[]", is not parsed; the reply
				// text itself becomes "serviceStatus" instead of an empty list.
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
	
	public Map<String, Object> updateNote(Note note) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("note", note);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"voidReasonService/update.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);
			
			
			
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<Note>>(){}.getType();
				List<Note> notes=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",notes);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
}

/*
 * Converts between JSON text and model objects through one shared Gson instance. That instance
 * maps camelCase fields to lower_case_with_underscores keys and registers a lowercase enum adapter
 * factory. Each method rejects null input by throwing GsonParsingNullException inside its own try
 * block, so that exception reaches the caller wrapped in JsonParsingException, just like any Gson
 * error.
 */
package com.fenvevo.merchant.Network.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvevo.merchant.serverdriven.model.RpcResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GsonHelper implements JsonHelper {

	private final Gson mGson;

	GsonHelper() {
		mGson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory())
			.create();
	}

	@Override
	public RpcResult parseResult(final String json) throws JsonParsingException {
		try {
			if (json == null) {
				throw new GsonParsingNullException();
			}
			// Gson returns null for an empty string rather than throwing, so callers can still
			// receive null here.
			return mGson.fromJson(json, RpcResult.class);
		} catch (Exception e) {
			throw new JsonParsingException(e.getMessage(), e);
		}
	}

	@Override
	public <T> T parseModel(final String json, final Class<T> type) throws JsonParsingException {
		try {
			if (json == null) {
				throw new GsonParsingNullException();
			}
			return mGson.fromJson(json, type);
		} catch (Exception e) {
			throw new JsonParsingException(e.getMessage(), e);
		}
	}

	@Override
	public <T> List<T> parseModelList(final String json, final Class<T[]> type) throws JsonParsingException {
		try {
			if (json == null) {
				throw new GsonParsingNullException();
			}
			// Parsing into an array type and wrapping it with Arrays.asList gives a fixed-size
			// list backed by that array; for example, a two-element JSON array yields a list of
			// size two that rejects add and remove.
			return Arrays.asList(mGson.fromJson(json, type));
		} catch (Exception e) {
			throw new JsonParsingException(e.getMessage(), e);
		}
	}

	@Override
	public <T> T parse(JSONObject json, Class<T> type) throws JsonParsingException {
		try {
			if (json == null) {
				throw new GsonParsingNullException();
			}
			// The org.json object is turned back into text and reparsed, so the same naming policy
			// applies as for string input.
			return mGson.fromJson(json.toString(), type);
		} catch (Exception e) {
			throw new JsonParsingException(e.getMessage(), e);
		}
	}

	@Override
	public String toJsonString(Object object) throws JsonParsingException {
		try {
			if (object == null) {
				throw new GsonParsingNullException();
			}
			return mGson.toJson(object);
		} catch (Exception e) {
			throw new JsonParsingException(e.getMessage(), e);
		}
	}

}

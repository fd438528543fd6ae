// Stand-in for the Facebook SDK: a Graph answer, its error, and the request for its next page.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	public enum PagingDirection {
		NEXT
	}

	private final GraphRequest request;
	private final JSONObject jsonObject;
	private final FacebookRequestError error;

	GraphResponse(GraphRequest request, JSONObject jsonObject, FacebookRequestError error) {
		this.request = request;
		this.jsonObject = jsonObject;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	/** The request for the page that paging.next names, or null on the last page. */
	public GraphRequest getRequestForPagedResults(PagingDirection direction) {
		JSONObject paging = jsonObject == null ? null : jsonObject.optJSONObject("paging");
		String next = paging == null ? null : paging.optString("next", null);
		return next == null ? null : new GraphRequest(request.accessToken, next, null, HttpMethod.GET, request.callback);
	}
}

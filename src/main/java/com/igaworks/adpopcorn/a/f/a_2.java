/*
 * Turns a reward response string into a status code: a() parses it and stores Result, ResultCode
 * and ResultMsg, and the getters b(), c() and d() return those stored values, which stay null,
 * false and 0 until a() runs. Each step passes a message, the "[REWARD]" tag and a new stack trace
 * to h_2.a, reusing the fields e and f to hold them.
 */
package com.igaworks.adpopcorn.a.f;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.h_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	
	private String d;
	private boolean b;
	private int c;
	private String a;
	private Context g;
	private String e = null;
	private StackTraceElement[] f = null;

	public a_2(Context context, String res)
	{
		g = context;
		// The brackets let a single JSON object parse as a one-element array. An empty res gives
		// "[]", so a() finds no object and throws on the first getBoolean.
		a = "[" + res + "]";
		
		e = "HTTP Response = " + a; 
		f = (new Throwable()).getStackTrace();	
		h_2.a(g, "[REWARD]", f, e, 2); 
	}
	
	public int a() throws JSONException
	{
		try {
			JSONArray jsonArray = new JSONArray(a);
			JSONObject jObj = new JSONObject();
			
			// Only the last element of the response array is used.
			for (int i = 0; i < jsonArray.length(); i++) {
				jObj = jsonArray.getJSONObject(i);
			}

			// The IsTest value is not stored, but a missing IsTest key still throws JSONException.
			jObj.getBoolean("IsTest");
			b = jObj.getBoolean("Result");
			c = jObj.getInt("ResultCode");
			d = jObj.getString("ResultMsg");
			
			// When Result is true, a() returns ResultCode if it is 1, 100, 1000, 1100 or 5000, and
			// 100 for any other code. When Result is false it also returns 100. For example,
			// ResultCode 7 makes a() return 100, while d() still reports 7.
			if (b) {
				this.e = "Result = " + String.valueOf(b); 
				f = (new Throwable()).getStackTrace();	
				h_2.a(g, "[REWARD]", f, this.e, 2); 
				
				switch (c) {
				case 1:
					this.e = "Error Code = " + String.valueOf(1);
					f = (new Throwable()).getStackTrace();	
					h_2.a(g, "[REWARD]", f, this.e, 2); 
					
					return 1;
					
				case 100:
					this.e = "Error Code = " + String.valueOf(100);
					f = (new Throwable()).getStackTrace();	
					h_2.a(g, "[REWARD]", f, this.e, 2); 
						
					return 100;
					
				case 1000:
					this.e = "Error Code = " + String.valueOf(1000);
					f = (new Throwable()).getStackTrace();	
					h_2.a(g, "[REWARD]", f, this.e, 2); 
						
					return 1000;

				case 1100:
					this.e = "Error Code = " + String.valueOf(1100);
					f = (new Throwable()).getStackTrace();	
					h_2.a(g, "[REWARD]", f, this.e, 2); 
						
					return 1100;

				case 5000:
					this.e = "Error Code = " + String.valueOf(5000);
					f = (new Throwable()).getStackTrace();	
					h_2.a(g, "[REWARD]", f, this.e, 2); 
						
					return 5000;
					
				default:
					this.e = "Undefined Error Code";
					f = (new Throwable()).getStackTrace();	
					h_2.a(g, "[REWARD]", f, this.e, 2); 
					this.e = "Error Code = " + String.valueOf(100);
					h_2.a(g, "[REWARD]", f, this.e, 2); 
						
					return 100;
				}
			}
			else
			{
				this.e = "Result" + String.valueOf(b); 
				f = (new Throwable()).getStackTrace();	
				h_2.a(g, "[REWARD]", f, this.e, 2); 
		
				this.e = "Error Code = " + String.valueOf(100);
				h_2.a(g, "[REWARD]", f, this.e, 2); 
					
				return 100;
			}

		}catch(JSONException e) {
			// Parse failures go to h_2.a with 0 instead of 2, and the exception is then rethrown
			// to the caller.
			e.printStackTrace();
			this.e = "JSONException";
			f = (new Throwable()).getStackTrace();	
			h_2.a(g, "[REWARD]", f, this.e, 0); 
			throw e;
		}
	}
	
	public String b() {
		e = "mMessage = " + d; 
		f = (new Throwable()).getStackTrace();	
		h_2.a(g, "[REWARD]", f, e, 2); 
	
		return d;
	}
	
	public boolean c() {
		e = "mResult = " + String.valueOf(b); 
		f = (new Throwable()).getStackTrace();	
		h_2.a(g, "[REWARD]", f, e, 2); 
	
		return b;
	}
	
	public int d() {
		e = "mResultCode = " + String.valueOf(c); 
		f = (new Throwable()).getStackTrace();	
		h_2.a(g, "[REWARD]", f, e, 2); 
	
		return c;
	}
}

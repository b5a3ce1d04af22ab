/*
 * Parses a reward response into reward items. a() wraps the string in brackets, reads the last
 * object of the array and stores its status, message, ClientVerify, Signed and USN values. It
 * returns a list only when Result is true, ClientVerify equals the static l and ResultCode is 1;
 * in every other case it returns null. The getters b() to g() return what a() stored. Like every
 * step, they pass a message, the "[REWARD]" tag and a stack trace to h_2.a through the fields i
 * and j.
 */
package com.igaworks.adpopcorn.a.f;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.h_2;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b_2
{
	/**
	 * Quantity given to each built item. It starts at 0 and keeps its last value across items and
	 * across calls to a().
	 */
	private long h = 0;
	private String d;
	private boolean b;
	private int c;
	private String a;
	private String e;
	private String f;
	private String g;
	private Context k;
	/**
	 * Value that ClientVerify must equal for a() to build items. While it is null, equals returns
	 * false and a() returns null.
	 */
	public static String l;
	private String i = null;
	private StackTraceElement[] j = null;
 
	public b_2(Context context, String res)
	{
		k = context;
		// The brackets make a single JSON object parse as a one-element array. An empty res gives
		// an empty array, and the first getBoolean then throws.
		a = "[" + res + "]";

		i = "HTTP Response = " + this.a;
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
	}

	public List<APClientRewardItem> a() throws JSONException
	{
		try	
		{
		  JSONArray jsonArray = new JSONArray(this.a);
		  JSONObject jObj = new JSONObject();

		  // Only the last element of the response array is used.
		  for (int i = 0; i < jsonArray.length(); i++) {
			jObj = jsonArray.getJSONObject(i);
		  }

		  // Each of these six keys must be present; otherwise the JSONException reaches the catch
		  // block and is rethrown.
		  b = jObj.getBoolean("Result");
		  c = jObj.getInt("ResultCode");
		  d = jObj.getString("ResultMsg");
		  this.e = jObj.getString("ClientVerify");
		  this.f = jObj.getString("Signed");
		  this.g = jObj.getString("USN");
		  
		  // A top-level Quantity sets the value used by items that lack their own.
		  if(jObj.has("Quantity")) {
			  h = jObj.getLong("Quantity");
		  }
		  
		  if ((b == true) && (this.e.equals(l))) {
			  this.i = "Result = " + String.valueOf(b);
			  this.j = (new Throwable()).getStackTrace();	
			  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
			  
			  switch (c)
			  {
			  case 1:
				  JSONArray rewardInfos = jObj.getJSONArray("RewardInfos");
				  List<APClientRewardItem> localArrayList = new ArrayList<APClientRewardItem>(rewardInfos.length());
				  JSONObject rewardInfo;
				  // The loop counter shadows the String field i, so the messages below use this.i.
				  for (int i = 0; i < rewardInfos.length(); i++) {
				      rewardInfo = rewardInfos.getJSONObject(i);
				      
				      // An item's Quantity replaces h and carries over to later items that have
				      // none. For example, with a top-level Quantity of 5, an item with 2 and a
				      // following item without one both get 2.
				      if(rewardInfo.has("Quantity")){
						  h = rewardInfo.getLong("Quantity");
					  }

				      // Each item gets the context, four strings from its RewardInfos entry, the
				      // verified ClientVerify value and the current h.
				      localArrayList.add(
				    		  new com.igaworks.adpopcorn.a.h.b.a_2(this.k, 
				    				  rewardInfo.getString("CampaignKey"), 
				    				  rewardInfo.getString("CampaignName"), 
				    				  rewardInfo.getString("ItemName"), 
				    				  rewardInfo.getString("RTID"), 
				    				  this.e,
				    				  h
				    				  ));
				  }
				  
				  this.i = "Result Code = " + String.valueOf(1);
				  this.j = (new Throwable()).getStackTrace();	
				  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
				  
				  return localArrayList;
				  
			  // Code 100 and codes 1000, 1100, 5000 and any other value leave the switch after
			  // their messages and reach the null return.
			  case 100:
				  this.i = "Error Code = " + String.valueOf(c);
				  this.j = (new Throwable()).getStackTrace();	
				  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
				  
				  break;
				  
			  case 1000:
				  this.i = "Error Code = " + String.valueOf(c);
				  this.j = (new Throwable()).getStackTrace();	
				  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);

				  break;
				  
			  case 1100:
				  this.i = "Error Code = " + String.valueOf(c);
				  this.j = (new Throwable()).getStackTrace();	
				  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);

				  break;

			  case 5000:
				  this.i = "Error Code = " + String.valueOf(c);
				  this.j = (new Throwable()).getStackTrace();	
				  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
				  break;
		    	default :
				      this.i = "Undefined Error Code";
					  this.j = (new Throwable()).getStackTrace();	
					  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
					  
					  this.i = "Error Code = " + String.valueOf(100);
					  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
			  }
		  } else {
		      this.i = "Result" + String.valueOf(b);
			  this.j = (new Throwable()).getStackTrace();	
			  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
			  
			  this.i = "Error Code = " + String.valueOf(100);
			  h_2.a(this.k, "[REWARD]", this.j, this.i, 2);
		  }
		  
		  return null;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			this.i = "JSONException";
			this.j = (new Throwable()).getStackTrace();	
			h_2.a(this.k, "[REWARD]", this.j, this.i, 0);

			throw e;
		}
	}

	public String b()
	{
		i = "mMessage = " + this.d;
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
	  
		return this.d;
	}

	public String c()
	{
		i = "mClientVerify = " + this.e;
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
		   
		return this.e;
	}

	public boolean d()
	{
		i = "mResult = " + String.valueOf(this.b);
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
		
		return this.b;
	}

	public int e()
	{
		i = "mResultCode = " + String.valueOf(this.c);
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
		
		return this.c;
	}

	public String f()
	{
		i = "mSigned = " + this.f;
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
		
		return this.f;
	}
	
	public String g()
	{
		i = "mUSN = " + this.g;
		j = (new Throwable()).getStackTrace();	
		h_2.a(this.k, "[REWARD]", j, i, 2);
		
		return this.g;
	}
}

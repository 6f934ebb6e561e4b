package com.ibm.virtualization.inadapter.air.common;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.log4j.Logger;

// singleton that provides a shared, configured HttpClient
public class HttpConnectionManager {

	
private static Logger logger = Logger.getLogger( HttpConnectionManager.class);
	
	/**
	 * Created lazily under the class lock, so there is one instance, and its lock guards the
	 * shared client.
	 */
	private static HttpConnectionManager httpConnectionMgr = null;
	
	/**
	 * Static and shared by every caller; built once on first request and reused afterwards.
	 */
	private static HttpClient httpClient = null;

	
	/*
	 * private constructor to restrict creating instance from outside class
	 */
	private HttpConnectionManager(){
	
	}
	
	// returns the single instance of HttpConnectionManager
	/**
	 * @return the single instance of HttpConnectionManager.
	 */
	public static synchronized HttpConnectionManager getInstance(){
		// Logged on every call, not only when the instance is first created.
		logger.info("Get the instance of HttpConnectionManager.");
		if(httpConnectionMgr == null){
			httpConnectionMgr = new HttpConnectionManager();
		}
		
		return httpConnectionMgr;
	}
	
	// returns an instance of httpclient object for
	// sending http requests
	/**
	 * @return an instance of httpclient object for
	 * sending http requests
	 */
	public synchronized HttpClient getHttpClient(){
		logger.info("Get an instance of Http Client");
		// Synchronized with this null check so that concurrent first calls build only one client.
		if(httpClient == null){
			
			// creating httpclient parameter object
			HttpClientParams httpClientParams =  new HttpClientParams(); 
			
			// reading retry count configuration from property file.
			// Setting retry count value if any in client parameter.
			String airRetryCount = PropertyReader.getString("Air.retryCount");
			// Both retry settings must be present for either to be used; if only one is set,
			// retries fall back to zero.
			String requestSentRetryEnabled = PropertyReader.getString("Air.requestSentRetryEnabled");
			
			DefaultHttpMethodRetryHandler retryHandler = null;
			if(airRetryCount != null && requestSentRetryEnabled != null){
				// A non-numeric retry count throws NumberFormatException out of this method, and
				// httpClient stays null.
				retryHandler = new DefaultHttpMethodRetryHandler(Integer.parseInt(airRetryCount),Boolean.parseBoolean(requestSentRetryEnabled));
			}else{
				retryHandler = new DefaultHttpMethodRetryHandler(0,false);
			}
			httpClientParams.setParameter("http.method.retry-handler",retryHandler);
			
			// reading the socket timeout parameter, setting it in client parameter if any configuration
			String airSocketTimeOut = PropertyReader.getString("Air.socketTimeout");
			if(airSocketTimeOut != null){
				httpClientParams.setSoTimeout(Integer.parseInt(airSocketTimeOut));
			}else{
				// setting default value in case parameter not available in property file
				httpClientParams.setSoTimeout(30000);
			}
			
			// reading connection timeout parameter and setting it in client parameter if provided in the property file.
			String airconTimeOut = PropertyReader.getString("Air.connectionTimeout");
			if(airconTimeOut != null){
				// This sets how long to wait for a free pooled connection, not the socket connect
				// timeout; the fallback is 15000 ms.
				httpClientParams.setConnectionManagerTimeout(Integer.parseInt(airconTimeOut));
			}else{
				// setting default value in case of not available
				httpClientParams.setConnectionManagerTimeout(15000L);
			}
			
			// creating multithreaded connection manager for connecting in multithreaded environment
			MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
			
			// getting the parameters of the connection manager
			HttpConnectionManagerParams connectionParams = connectionManager.getParams();
			
			// reading maximum total connections and setting it.
			String clientMaxConnections = PropertyReader.getString("HttpClient.maxConnections");
			if(clientMaxConnections != null){
				connectionParams.setMaxTotalConnections(Integer.parseInt(clientMaxConnections));
			}else{
				// Used when the property is missing; 35 connections across all hosts.
				connectionParams.setMaxTotalConnections(35);
			}
			
			// reading maximum connections per host available 
			String maxConnectionsPerHost = PropertyReader.getString("HttpClient.maxConnectionsPerHost");
			if(maxConnectionsPerHost != null){
				connectionParams.setDefaultMaxConnectionsPerHost(Integer.parseInt(maxConnectionsPerHost));
			}else{
				// Defaults to one connection per host, so concurrent requests to the same AIR host
				// queue for that single connection.
				connectionParams.setDefaultMaxConnectionsPerHost(1);
			}
			// Properties are read only on this first build; later changes to the property file
			// have no effect on the existing client.
			httpClient = new HttpClient(httpClientParams,connectionManager);
		}
		return httpClient;
	}
}

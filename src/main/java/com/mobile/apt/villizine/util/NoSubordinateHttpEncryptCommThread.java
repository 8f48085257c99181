/*
 * Builds a form-style request from name/value pairs, POSTs it on a worker thread, and reports the
 * parsed reply to a Handler as a Bundle. Callers fill the buffer through setBuffer or
 * setBufferByHashMap, may add echo data with setUserData, and must call setStrPostURL before
 * start. setStrPostURL creates the webhook reporter that setBuffer and the failure paths use. In
 * encrypt mode, run hybrid-encrypts the buffer, and requestConn decrypts the reply with the
 * symmetric key saved in m_byteSymKey, so encryption must happen first. Both modes read a 4-byte
 * length-prefixed body and split it into a count prefix, datasets, records and columns.
 */
package com.mobile.apt.villizine.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.apt.villizine.baseclass.VillizineDataSet;
import com.lormerex.issacweb.Util;
import com.lormerex.issacweb.Xcryptograph;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 서비스에서 필요로 하는 정보만 전송하기 위해 사용한다.
 * 
 */
public class NoSubordinateHttpEncryptCommThread extends Thread
{
	/**
	 * Holds the accumulated "name=value" pairs joined by "&". In encrypt mode this is the
	 * plaintext that gets encrypted; otherwise it is the exact request body.
	 */
	private StringBuffer buffer;
	/**
	 * Receives every outcome of run, whether no network, success or failure.
	 */
	Handler rethandler;

	private String strPostURL;
	private String m_strWebHookContent;
	/**
	 * Written by getEncryptData and read by requestConn to decrypt the reply. It stays unset if
	 * the buffer was empty when encryption was attempted.
	 */
	private byte[] m_byteSymKey;
	/**
	 * Null until setStrPostURL runs. setBuffer only records fields for the report once this
	 * exists.
	 */
	private SendWebhook webhookManager;
	Util m_util = new Util();
	Xcryptograph m_xcrypto = new Xcryptograph();

	/**
	 * Echo values copied unchanged into the success Bundle. m_arrUserDataKey keeps the keys in the
	 * order they were added.
	 */
	HashMap<String, String> m_mapUserData = new HashMap<String, String>();
	ArrayList<String> m_arrUserDataKey = new ArrayList<String>();

	private static final String CHARSET = "UTF-8";

	/**
	 * The handler must be non-null, because run uses it on every path, including the error path.
	 */
	public NoSubordinateHttpEncryptCommThread(Handler handler)
	{
		this.rethandler = handler;
		buffer = new StringBuffer();
	}

	/**
	 * Returns the buffer before encryption, so in encrypt mode the values are escaped but not
	 * encrypted.
	 */
	public String getFullUrl()
	{
		return this.buffer.toString();
	}

	/**
	 * Every outcome ends in exactly one message to rethandler: NETWORK NONE, or NETWORK CONNECT
	 * with whatever requestConn put in the bundle.
	 */
	@Override
	public void run()
	{
		try
		{
			// 네트워크 재설정을 하도록한다.
			if(HttpCommThreadHelper.getNetWorkStatus() == NetworkUtility.NETWORK_NONE)
			{
				// 메시지를 전달한다.
				final Message msg = rethandler.obtainMessage();

				// 번들정보를 설정한다.
				final Bundle bdResponse = new Bundle();
				// Only NETWORK is set, with no RESULT key, so the receiver can tell "no
				// connectivity" apart from a server failure. The return skips the request
				// entirely.
				bdResponse.putString("NETWORK", "NONE");

				// 메시지에 번들을 설정한후 전달한다.
				msg.setData(bdResponse);
				rethandler.sendMessage(msg);
				return;
			}

			// In encrypt mode an empty buffer yields "", and that empty string is still sent as
			// the form field value.
			String temp = "";

			// 암호화 RSA키를 얻어오기 위한 플래그가 설정되지 않았음
			if(HttpCommThreadHelper.isDevNoEncryptMode() == false)
			{
				// 전송할 데이터를 Encrypt해서 얻어 온다.
				temp = getEncryptData();

				// 데이터가 없으면 빈 문자열로 설정한다.
				if(temp == null || temp.contentEquals(""))
				{
					temp = "";
				}
			}
			else
			{
				// 암호화 없이 실행하는 경우 그대로 얻어오도록 셋팅
				temp = buffer.toString();
			}

			// 서버 메시지를 Parsing하도록한다.
			final Bundle bdResponse = requestConn(strPostURL, temp);
			// Added after requestConn, so even the early-return bundles that lack RESULT are
			// marked CONNECT.
			bdResponse.putString("NETWORK", "CONNECT");

			// The success message is built inside a Runnable posted to the handler, so it is
			// obtained and sent from the handler's thread. The error path below sends directly
			// from this thread.
			Runnable msgExecutor = new Runnable() {
				@Override
				public void run()
				{
					// 메시지를 전달한다.
					Message msg = rethandler.obtainMessage();

					// 메시지에 번들을 설정한후 전달한다.
					msg.setData(bdResponse);
					rethandler.sendMessage(msg);
				}
			};
			rethandler.post(msgExecutor);
		}
		catch(Exception e)
		{
			// Any exception outside requestConn's own catch blocks, such as one from
			// getEncryptData, ends here with a generic FAIL and an empty ERRMSG.
			e.printStackTrace();

			// 오류 결과를 전달한다.
			Message msg = rethandler.obtainMessage();
			Bundle bdResponse = new Bundle();
			bdResponse.putString("NETWORK", "CONNECT");
			bdResponse.putString("RESULT", "FAIL");
			bdResponse.putString("ERRMSG", "");
			msg.setData(bdResponse);
			rethandler.sendMessage(msg);
		}
	}

	/**
	 * 버퍼에 저장된 데이터를 암호화 하도록한다.
	 * 
	 * @return
	 */
	private String getEncryptData()
	{
		// Returns "" for an empty buffer. Otherwise it returns the ciphertext string from
		// hybridStdEnc.
		String retval = "";

		if(this.buffer != null && this.buffer.length() > 0)
		{
			// 전송할 데이터를 얻어온다.
			String strParam = this.buffer.toString();

			// 대칭키를 랜덤하게 생성해서 얻어온다.
			byte[] symKey = m_util.getRandomNumber(16);
			// A fresh 16-byte key is made on every call, so the reply can only be decrypted with
			// the key from this same run.
			m_byteSymKey = symKey;

			// 전송할 데이터를 암호화 하도록한다.
			String byapi_data = m_xcrypto.hybridStdEnc(strParam, // 사용자 데이터
					symKey, // 대칭키
					"MIGIAoGAcLXicXHD1eDSIL3D3JLb4xsQ7ooPlbKfVQ8Dg2kyWw4sGkAxPXex29fpc/RSjzRwRmCWTMZwT+r6ArMb4YgIBTzBmy/lBYWsFozwJ/meTQojBNPM+bAdp2aYSwoxsmZ8B1PyAnPDtWGzckB01YB3ZeKGmUpvKdqSYRrLuti4Y50CAwEAAQ=="
							.getBytes(), // 공개키
					0, // EncAlgType: 사용할 대칭키 알고리즘
					CHARSET); // DataCharset

			// 암호화한 데이터를 할당한다.
			retval = new String(byapi_data);
		}
		else
		{
			retval = "";
		}

		return retval;
	}

	/**
	 * 서버와의 통신을 수행한다.
	 * 
	 * @param strUrl
	 * @param strParam
	 * @return
	 */
	private Bundle requestConn(String strUrl, String strParam)
	{
		// 응답 결과를 만들기 위한 번들을 선언한다.
		Bundle retval = new Bundle();

		// Reads the same mode flag as run, so the encrypted payload always goes through the first
		// branch.
		if(HttpCommThreadHelper.isDevNoEncryptMode() == false)
		{
			// 전송할 데이터를 설정한다.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole payload travels as the single form field "issacweb_data".
			// UrlEncodedFormEntity URL-encodes it in UTF-8.
			params.add(new BasicNameValuePair("issacweb_data", strParam));

			// Http 연결을 수행한다.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try
			{
				// APT서버와 연결한다.
				HttpPost httpPost = new HttpPost(strUrl);
				httpPost.setEntity(new UrlEncodedFormEntity(params, CHARSET));

				// 서버 응답을 처리하도록 한다.
				HttpResponse response = httpClient.execute(httpPost);
				int responseCode = response.getStatusLine().getStatusCode();
				Log.d("HttpEncrypt", "code : " + responseCode);

				// 응답 결과를 처리한다.
				switch(responseCode)
				{
					case HttpURLConnection.HTTP_OK:
						// Handle the response
						InputStream is = response.getEntity().getContent();
						if(is != null)
						{
							byte[] htmlData = null;

							// 헤더를 읽도록 한다.
							byte[] header = new byte[4];
							// The reply starts with a 4-byte length header. If this single read
							// returns fewer than 4 bytes, the switch is left with a bundle that
							// has no RESULT key.
							int iReadLen = is.read(header, 0, header.length);

							// 헤더를 읽지 못한 경우 종료처리하도록 한다.
							if(iReadLen < header.length)
							{
								break;
							}

							// 헤더를 Integer형으로 변경한다.
							int contentLength = DataConv.getIntFromByteArray(header);
							// 버퍼의 크기 확인하여 처리
							if(contentLength < 0 || 999999999 < contentLength)
							{
								// Limits the allocation to at most 999999999 bytes. A negative or
								// larger length aborts the same way as a short header, with no
								// RESULT.
								break;
							}

							// 바이트 버퍼를 생성한다.
							htmlData = new byte[contentLength];

							// 데이터를 모두 읽어온다.
							int totRead = 0;
							// read may return fewer bytes than asked, so it loops until
							// contentLength bytes are collected. It stops early only when read
							// returns -1 at end of stream.
							while(totRead < contentLength)
							{
								iReadLen = is.read(htmlData, totRead, contentLength - totRead);
								if(iReadLen < 0)
								{
									break;
								}
								totRead += iReadLen;
							}

							// 데이터를 모두 읽지 못한 경우 종료처리하도록 한다.
							if(totRead < contentLength)
							{
								// A body that ends before contentLength bytes is dropped rather
								// than parsed.
								break;
							}

							// 컨텐츠 데이터를 얻어온다.
							String htmlText = new String(htmlData, CHARSET); // 응답 데이터 얻는 부분
							Log.d("HttpEncrypt", "strTest : " + htmlText); // 대칭키 암호화 HTTP 수신 데이터

							// 응답한 데이터를 복호화한다.
							String decMsg = m_xcrypto.decryptMsg_Charset(m_byteSymKey, // 대칭키
									htmlData, // 암호화 된 데이터
									0, // EncAlgType: 사용할 대칭키 알고리즘
									CHARSET); // DataCharset
							// The plaintext reply is what gets tokenized; htmlText is only logged.
							Log.d("HttpEncrypt", "decMsg from Server : " + decMsg);

							ArrayList<String> data = new ArrayList<String>();
							ArrayList<VillizineDataSet> datasets = new ArrayList<VillizineDataSet>();
							// These "0" defaults remain when the reply holds no datasets.
							String removeCount = "0";
							String rowCount = "0";
							String colCount = "0";

							int iIndex = -1;

							// 구분자가 있으면 앞부분을 남은 카운트로 사용한다.
							if(-1 < (iIndex = decMsg.indexOf(GlobalVar.Delimiter.RCOUNT_DEL)))
							{
								// Example: "3" + RCOUNT_DEL + "rest" gives removeCount "3". The
								// substring skips exactly one character past the index.
								removeCount = decMsg.substring(0, iIndex);
								decMsg = decMsg.substring(iIndex + 1);
							}

							// Tokenizer를 이용하여 데이터셋을 얻어온다.
							ArrayList<String> datasets_token = StringUtility.getTokens(GlobalVar.Delimiter.DATASET_DEL, decMsg, false);
							if(datasets_token != null)
							{
								ArrayList<String> records_token = new ArrayList<String>();
								ArrayList<String> columns_token = new ArrayList<String>();

								for(int i = 0; i < datasets_token.size(); i++)
								{
									// Marks where this dataset's columns start in the flat data
									// list. The subList below then slices out only this dataset's
									// values, while data keeps all of them.
									int iDataStart = data.size();
									// Delimiter를 이용해서 레코드를 얻는다.
									records_token = StringUtility.getTokens(GlobalVar.Delimiter.RECORD_DEL, datasets_token.get(i), false);
									if(records_token == null)
									{
										continue;
									}
									columns_token = new ArrayList<String>();

									for(int x = 0; x < records_token.size(); x++)
									{
										// Delimiter를 이용해서 칼럼을 구분해서 가져온다.
										columns_token = StringUtility.getTokens(GlobalVar.Delimiter.COLUMN_DEL, records_token.get(x), false);
										if(columns_token == null)
										{
											continue;
										}

										// 스트링 형태로 값을 넣는다.
										for(int y = 0; y < columns_token.size(); y++)
										{
											data.add(columns_token.get(y));
										}
									}

									// rowCount is the number of records in this dataset, and
									// colCount is the column count of its last record. For records
									// "a,b" and "c,d,e" this gives rowCount 2, colCount 3 and
									// values a through e. If the last record's columns were null,
									// colCount keeps its earlier value.
									rowCount = String.valueOf(records_token.size());
									if(columns_token != null)
									{
										colCount = String.valueOf(columns_token.size());
									}

									// 값을 데이터 셋에 집어넣는다.
									VillizineDataSet dataset = new VillizineDataSet(Integer.toString(i), Long.parseLong(rowCount), Integer.parseInt(colCount), new ArrayList<String>(data.subList(iDataStart, data.size())));
									datasets.add(dataset);
								}
							}

							// 데이터를 얻어온다.
							retval.putString("RESULT", "SUCCESS");
							retval.putParcelableArrayList("DATASET", datasets);
							retval.putString("REST_COUNT", removeCount);
							retval.putString("ROW_COUNT", rowCount);
							retval.putString("COL_COUNT", colCount);
							retval.putStringArrayList("DATA", data);

							// 응답 데이터 안에 예외 메시지가 있는지 확인한다.
							int iResCnt = -1;
							// Only the first value containing either marker is reported to the
							// webhook. The bundle still says SUCCESS.
							for(int idx = 0; idx < data.size(); idx++)
							{
								if(data.get(idx).contains("Exception") || data.get(idx).contains("Exceptino"))
								{
									iResCnt = idx;
									break;
								}
							}

							if(iResCnt != -1)
							{
								if(webhookManager != null)
								{
									webhookManager.addField("RESULT :FAIL ", "Response DATA : " + data.get(iResCnt));
									String webhookContent = webhookManager.generateContentModel();
									SendWebhook.sendToWebhook(SendWebhook.WebhookType.VILLAGATE, webhookContent);
								}
							}

							// 전송하면서 전달했던 사용자 정의 데이터를 다시 반환한다.
							if(m_mapUserData != null && m_mapUserData.size() > 0)
							{
								// Keys are read by position from m_arrUserDataKey in insertion
								// order. Empty keys are skipped.
								for(int i = 0; i < m_mapUserData.size(); i++)
								{
									String strKey = m_arrUserDataKey.get(i);

									if(strKey == null || strKey.contentEquals(""))
									{
										continue;
									}

									String strValue = m_mapUserData.get(strKey);
									retval.putString(strKey, strValue);
								}
							}

						}
						// Reached by successful parses and by every aborted read alike. The
						// aborted ones return a bundle without RESULT.
						break;
					// Any status other than 200 is reported as FAIL with the code in ERRMSG and
					// also sent to the webhook.
					default: // Status is not OK
					{
						retval.putString("RESULT", "FAIL");
						retval.putString("ERRMSG", "Response Code : " + String.valueOf(responseCode));
						webhookManager.addField("RESULT :FAIL ", "Response Code : " + String.valueOf(responseCode));
						String webhookContent = webhookManager.generateContentModel();
						SendWebhook.sendToWebhook(SendWebhook.WebhookType.VILLAGATE, webhookContent);
						break;
					}
				}
			}
			catch(Exception e)
			{
				// Network, parse and decryption exceptions all become FAIL with an empty ERRMSG.
				Log.e("HttpEncrypt", e.getMessage());
				retval.putString("RESULT", "FAIL");
				retval.putString("ERRMSG", "");
				webhookManager.addField("Exception", e.getMessage());
				String webhookContent = webhookManager.generateContentModel();
				SendWebhook.sendToWebhook(SendWebhook.WebhookType.VILLAGATE, webhookContent);
			}
		}
		else
		{
			// Dev no-encrypt mode: the buffer is sent as a raw form body and the reply is parsed
			// without decryption.
			HttpURLConnection urlConnection = null;

			try
			{
				URL url;
				url = new URL(strUrl);
				urlConnection = (HttpURLConnection) url.openConnection();

				if(urlConnection == null)
				{
					return retval;
				}

				// Only the connect phase has a 15-second limit; no read timeout is set here.
				urlConnection.setConnectTimeout(15000);
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");

				OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream(), CHARSET);
				// strParam is already a form body, because setBuffer URL-encoded each value in
				// this mode.
				wr.write(strParam);
				wr.flush();

				// HTTP Response 응답코드로부터 응답을 처리한다.
				int responseCode = urlConnection.getResponseCode();
				// Non-200 responses disconnect at once and report the code as FAIL.
				if(responseCode != HttpURLConnection.HTTP_OK)
				{
					// 조회중 에러가 발생한 경우 에러처리를 하도록한다.
					urlConnection.disconnect();

					retval.putString("RESULT", "FAIL");
					retval.putString("ERRMSG", "Response Code : " + String.valueOf(responseCode));

					webhookManager.addField("RESULT : FAIL", "Response Code : " + String.valueOf(responseCode));
					String webhookContent = webhookManager.generateContentModel();
					SendWebhook.sendToWebhook(SendWebhook.WebhookType.VILLAGATE, webhookContent);
				}
				else
				{
					// HTTP Response의 Header 받기
					InputStream is = urlConnection.getInputStream();

					// Input Stream으로부터 결과 문자열 얻기
					if(is != null)
					{
						byte[] htmlData = null;

						byte[] header = new byte[4];
						// Same 4-byte length header as the encrypted path. Each abort below
						// disconnects and returns a bundle with no RESULT.
						int iReadLen = is.read(header, 0, header.length);

						// 헤더를 읽지 못한 경우 종료처리하도록 한다.
						if(iReadLen < header.length)
						{
							// 연결을 해제한다.
							urlConnection.disconnect();

							// 데이터 버퍼만큼 처리하지 못한경우
							return retval;
						}

						// 컨텐츠 정보를 얻어온다.
						int contentLength = DataConv.getIntFromByteArray(header);

						// 버퍼의 크기가 음수인 경우
						if(contentLength < 0)
						{
							// 연결을 해제한다.
							urlConnection.disconnect();

							// 데이터 버퍼만큼 처리하지 못한경우
							return retval;
						}
						else if(999999999 < contentLength)
						{
							// An oversized length marks NETWORK NONE, but run later puts NETWORK
							// CONNECT into the same bundle and replaces it.
							retval.putString("NETWORK", "NONE");
							urlConnection.disconnect();
							return retval;
						}
						htmlData = new byte[contentLength];

						int totRead = 0;
						// Loops until the declared length has arrived, stopping if read reports
						// end of stream.
						while(totRead < contentLength)
						{
							int iChunkLen = is.read(htmlData, totRead, contentLength - totRead);
							if(iChunkLen < 0)
							{
								break;
							}
							totRead += iChunkLen;
						}

						// 데이터를 모두 읽지 못한 경우
						if(totRead < contentLength)
						{
							// 연결을 해제한다.
							urlConnection.disconnect();

							return retval;
						}

						// 처리결과를 얻어온다.
						String htmlText = new String(htmlData, CHARSET);

						// 연결을 해제한다.
						urlConnection.disconnect();

						// 응답 결과를 파싱하도록 한다.
						ArrayList<String> data = new ArrayList<String>();
						// The parsing below is identical to the encrypted path, but it works on
						// the raw UTF-8 text.
						ArrayList<VillizineDataSet> datasets = new ArrayList<VillizineDataSet>();
						String removeCount = "0";
						String rowCount = "0";
						String colCount = "0";

						int iIndex = -1;

						// An empty body skips parsing and still reports SUCCESS with zero counts
						// and empty lists.
						if(htmlText.length() > 0)
						{
							// The count prefix is split off before the datasets, exactly as in the
							// encrypted path.
							if(-1 < (iIndex = htmlText.indexOf(GlobalVar.Delimiter.RCOUNT_DEL)))
							{
								removeCount = htmlText.substring(0, iIndex);
								htmlText = htmlText.substring(iIndex + 1);
							}

							// Tokenizer를 이용하여 데이터셋을 얻어온다.
							ArrayList<String> datasets_token = StringUtility.getTokens(GlobalVar.Delimiter.DATASET_DEL, htmlText, false);
							if(datasets_token != null)
							{
								ArrayList<String> records_token = new ArrayList<String>();
								ArrayList<String> columns_token = new ArrayList<String>();

								for(int i = 0; i < datasets_token.size(); i++)
								{
									// Start offset in data for this dataset's own values.
									int iDataStart = data.size();
									// Delimiter를 이용해서 레코드를 얻는다.
									records_token = StringUtility.getTokens(GlobalVar.Delimiter.RECORD_DEL, datasets_token.get(i), false);
									if(records_token == null)
									{
										continue;
									}
									columns_token = new ArrayList<String>();

									for(int x = 0; x < records_token.size(); x++)
									{
										// Delimiter를 이용해서 칼럼을 구분해서 가져온다.
										columns_token = StringUtility.getTokens(GlobalVar.Delimiter.COLUMN_DEL, records_token.get(x), false);
										if(columns_token == null)
										{
											continue;
										}

										// 스트링 형태로 값을 넣는다.
										for(int y = 0; y < columns_token.size(); y++)
										{
											data.add(columns_token.get(y));
										}
									}
									// Per-dataset row count, and the last record's column count as
									// in the encrypted path.
									rowCount = String.valueOf(records_token.size());
									if(columns_token != null)
									{
										colCount = String.valueOf(columns_token.size());
									}

									// 값을 데이터 셋에 집어넣는다.
									VillizineDataSet dataset = new VillizineDataSet(Integer.toString(i), Long.parseLong(rowCount), Integer.parseInt(colCount), new ArrayList<String>(data.subList(iDataStart, data.size())));
									// The dataset name is its token index.
									datasets.add(dataset);
								}
							}
						}

						// 데이터를 얻어온다.
						retval.putString("RESULT", "SUCCESS");
						retval.putParcelableArrayList("DATASET", datasets);
						retval.putString("REST_COUNT", removeCount);
						retval.putString("ROW_COUNT", rowCount);
						retval.putString("COL_COUNT", colCount);
						retval.putStringArrayList("DATA", data);

						// 전송하면서 전달했던 데이터를 다시 반환한다.
						// 사용자 정의 데이터를 입력한다.
						if(m_mapUserData != null && m_mapUserData.size() > 0)
						{
							// Echoes the caller's user data back in insertion order, skipping
							// empty keys.
							for(int i = 0; i < m_mapUserData.size(); i++)
							{
								String strKey = m_arrUserDataKey.get(i);

								if(strKey == null || strKey.contentEquals(""))
								{
									continue;
								}

								String strValue = m_mapUserData.get(strKey);
								retval.putString(strKey, strValue);
							}
						}

						// Returns straight away, because the connection was already disconnected
						// above.
						return retval;
					}

					// 스트림을 얻지 못한 경우 연결을 해제한다.
					urlConnection.disconnect();
				}

			}
			catch(Exception ex)
			{
				// Logs with the stack trace and reports FAIL plus the exception message to the
				// webhook.
				Log.e("HttpURLConnection", "Exception in processing response.", ex);
				retval.putString("RESULT", "FAIL");
				retval.putString("ERRMSG", "");
				webhookManager.addField("Exception", ex.getMessage());
				String webhookContent = webhookManager.generateContentModel();
				SendWebhook.sendToWebhook(SendWebhook.WebhookType.VILLAGATE, webhookContent);
			}
		}

		// Reached after non-200 responses, a null stream or exceptions, and in encrypt mode after
		// every outcome.
		return retval;
	}

	/**
	 * 서버와 통신하는 서버의 URL을 설정한다.
	 * 
	 * @param strPostURL
	 */
	public void setStrPostURL(String strPostURL)
	{
		// Each call replaces webhookManager, which discards any fields recorded by earlier
		// setBuffer calls. It should therefore come first.
		this.strPostURL = strPostURL;
		webhookManager = new SendWebhook("Server Error Log", strPostURL);
	}

	/**
	 * 전송할 데이터값을 버퍼에 설정한다.
	 * 
	 * @param strName
	 * @param strValue
	 */
	public void setBuffer(String strName, String strValue)
	{
		// Joins pairs with "&", so the first pair has no leading separator.
		if(buffer.length() > 0)
		{
			buffer.append("&");
		}

		if(webhookManager != null)
		{
			// Names containing "Phone" or "Name" are left out of the webhook report but are still
			// sent to the server.
			if(strName.contains("Phone") || strName.contains("Name"))
			{
				/* 개인 정보 전송방지 */}
			else
			{
				webhookManager.addField(strName, strValue);
			}
		}

		// Field 리스트를 생성한다.
		Arrays.asList(new SendWebhook.Field[] { new SendWebhook.Field(strName, strValue) });

		// 암호화 키를 얻어오기 위한 플래그가 설정되지 않았음
		if(HttpCommThreadHelper.isDevNoEncryptMode() == false)
		{
			// 암호화 대상 값을 이스케이프 처리한다.
			if(m_xcrypto != null && strValue != null)
			{
				// Encrypt mode only escapes the value. A null value is appended as the text "null"
				// by StringBuffer.append.
				strValue = m_xcrypto.getPlainMsgEscape(strValue);
			}
		}
		else
		{
			// Dev mode URL-encodes non-empty values. Names are never encoded in either mode.
			if(strValue != null && !strValue.contentEquals(""))
			{
				// 값을 URL 인코딩한다.
				strValue = urlEncode(strValue);
			}
		}

		// 버퍼에 값을 저장한다.
		buffer.append(strName).append("=").append(strValue);
	}

	/**
	 * 사용자 정의 데이터를 설정한다.
	 * 
	 * @param strKey
	 * @param strValue
	 */
	public void setUserData(String strKey, String strValue)
	{
		// A repeated key overwrites the map value but is added to the key list a second time.
		m_mapUserData.put(strKey, strValue);
		m_arrUserDataKey.add(strKey);
	}

	/**
	 * 버퍼에 해시맵으로 관리된 데이터로 값을 설정하도록 한다.
	 * 
	 * @param mapServiceParam
	 */
	@SuppressWarnings("rawtypes")
	public void setBufferByHashMap(HashMap mapServiceParam)
	{
		// Null or empty maps add nothing to the buffer.
		if(mapServiceParam == null || mapServiceParam.isEmpty() == true)
		{
			return;
		}

		Collection collection = mapServiceParam.keySet();
		if(collection == null)
		{
			return;
		}

		Iterator iterator = collection.iterator();
		if(iterator == null)
		{
			return;
		}

		while(iterator.hasNext())
		{
			// Keys must be Strings; any other key type throws ClassCastException and aborts the
			// call.
			String strKey = (String) iterator.next();
			if(strKey == null || strKey.contentEquals(""))
			{
				continue;
			}

			String strValue = (String) mapServiceParam.get(strKey);
			// Empty or null values are skipped here, unlike a direct setBuffer call.
			if(strValue == null || strValue.contentEquals(""))
			{
				continue;
			}

			// HashMap iteration order is unspecified, so the order of pairs in the buffer is not
			// fixed.
			setBuffer(strKey, strValue);
		}
	}

	/**
	 * 파라미터 값을 URL 인코딩을 통해 인코딩 하도록한다.
	 * 
	 * @param strContents
	 * @return
	 */
	private String urlEncode(String strContents)
	{
		String retValue = strContents;
		try
		{
			// If the charset is unsupported, the original text is returned unencoded.
			retValue = URLEncoder.encode(strContents, CHARSET);
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return retValue;
	}
}

/*
 * Finds players over UDP. send broadcasts a discovery message to port 7624 and forwards each reply
 * to DataManager.mDateMsgHandler as a what-0 message; sendsingle does the same for one known
 * address, and run performs one broadcast discovery. StartListen is a separate receive loop on
 * port 7625 that only logs what arrives, holding the Wi-Fi multicast and Wi-Fi locks while it
 * waits.
 */
package com.oppo.mediacontrol.net;

import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.oppo.mediacontrol.util.DataManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class UdpBroadcast implements Runnable{
	private final static String TAG = "UdpBroadcast";
	
	/**
	 * Checked before each receive in StartListen. Setting it true stops the loop only after the
	 * blocking receive returns.
	 */
	public Boolean IsThreadDisable = false;
	InetAddress mInetAddress;
	public static DatagramSocket s = null;  //the socket should be static because the other func will access ;
	private WifiManager.MulticastLock lock;
	private WifiManager.WifiLock mlock;

	/**
	 * send clears it before sending. Once it is set to true, the reply loop stops after the next
	 * reply arrives, not while it is waiting.
	 */
	public static boolean endreciveresponse = false;
	public UdpBroadcast(WifiManager mWifiManager) {
		super();
		lock = mWifiManager.createMulticastLock("UDPwifi");//这里包括下面的设置锁代码用于获取wifi锁，可以在主程序中写也可在线程中写。
		mlock = mWifiManager.createWifiLock("Udpwifi");
	}

	public void StartListen()// udp_监听
	{

		// UDP服务器监听的端口
		Integer port = 7625;
		// 接收的字节大小，客户端发送的数据不能超过这个大小                  
		byte[] message = new byte[1024];
		  DatagramSocket datagramSocket=null;;
		  try {
			  datagramSocket = new DatagramSocket(port);
			datagramSocket.setBroadcast(true);		   
		    DatagramPacket datagramPacket = new DatagramPacket(message,
		    	        message.length);
		    	      try {
		    	        while (!IsThreadDisable) {
		    	        	 try {
		    	        		 Log.d(TAG, "准备接受");
		    	        		 lock.acquire();
		    	        		 mlock.acquire();
		    	        		 Log.d(TAG, "准备接受2");
		    	        		 // Each pass acquires both locks and releases them after a packet
		    	        		 // arrives. If receive throws, the finally block releases whatever
		    	        		 // is still held.
		    	        		 datagramSocket.receive(datagramPacket);
		    	        		 // getData returns the full 1024-byte buffer; trim strips the
		    	        		 // trailing zero bytes along with whitespace.
		    	        		 String	strMsg = new String(datagramPacket.getData()).trim();

				    	          Log.d(TAG, datagramPacket.getAddress()
				    	                .getHostAddress().toString()      //这是实际的ip地址。 getHostAddress
				    	                + ":" + strMsg);
				    	          lock.release();
				    	          mlock.release();
				    	          Log.d(TAG, "接受到");
		    	        	} catch (SocketTimeoutException e) {
		    	        		e.printStackTrace();
		    	        		send("NOTIFY OREMOTE LOGIN");
		    				}
		    	         
		    	        }
		    	      } catch (IOException e) {
		    	        e.printStackTrace();
		    	      }
		} catch (SocketException e1) {
			e1.printStackTrace();
		} finally {
			if (lock.isHeld()) {
				lock.release();
			}
			if (mlock.isHeld()) {
				mlock.release();
			}
			if (datagramSocket != null) {
				datagramSocket.close();
			}
		}
	
	}
	
	 
	/**
	 * Blocks the caller. After sending, it keeps receiving up to 100 replies and returns when 3 s
	 * pass without one, when endreciveresponse is set, or on another I/O error. For example, if
	 * two players answer and then nothing more arrives, two messages are posted and the call ends
	 * 3 s after the second reply.
	 */
	public static void send(String message) {           
		
		
		if (message == null) {
			message = "Hello IdeasAndroid!";
		}
		int server_port = 7624;
		endreciveresponse = false;
		Log.d(TAG, "UDP发送数据:" +message);
		        try {       		    
		        	 s = new DatagramSocket();
				} catch (SocketException e1) {
					e1.printStackTrace();
				}
		        
		        InetAddress local = null;  //这里直接设置这个值就是单播地址了。
		        try {
		        	// The destination comes from the system property mediacontrol.udp.broadcast
		        	// and defaults to the limited broadcast address. Setting a single host there
		        	// turns the send into unicast.
		        	local = InetAddress.getByName(System.getProperty("mediacontrol.udp.broadcast", "255.255.255.255"));  //广播地址是255.255.255.255
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
		        int msg_length = message.length();
		        byte[] messageByte = message.getBytes();
		        DatagramPacket p = new DatagramPacket(messageByte, msg_length,local,server_port);
		        try {
					s.send(p);
					Log.i(TAG , "udphelper");
					for (int list = 0; list < 100; list++) {
						byte[] msg = new byte[1024];
						for (int  i= 0; i < msg.length; i++) {
							msg[i] = 0;					  
						}
						DatagramPacket pack = new DatagramPacket(msg, msg.length, s.getInetAddress(), s.getLocalPort());

						// A 3 s wait with no reply throws SocketTimeoutException. The IOException
						// catch takes it, closes the socket and ends the loop.
						s.setSoTimeout(3000);   // 3 seconds ;
						s.receive(pack);
						  Message responsemsg = new Message();
						  responsemsg.what = 0;
						  // The whole buffer is converted, so obj includes the zero characters
						  // after the reply.
						  responsemsg.obj = new String(msg,0,msg.length);
					      Log.i(TAG, "receive "+ responsemsg.obj.toString());
					      
					      if (DataManager.mDateMsgHandler != null) {
					    	  DataManager.mDateMsgHandler.sendMessage(responsemsg);
					      }
					      
					      if (endreciveresponse == true) {
					    	  break;
						}
					}
					s.close();
					
				} catch (IOException e) {
					e.printStackTrace();
					s.close();
				}
		
	}

	/**
	 * Sends one discovery message to the player at ip rather than to the broadcast address, and
	 * hands its reply to DataManager as send() does. A null message is the discovery message.
	 */
	public static void sendsingle(String message, String ip) {
		if (message == null) {
			message = "NOTIFY OREMOTE LOGIN";
		}
		int server_port = 7624;
		Log.d(TAG, "UDP发送数据:" + message + " to " + ip);
		DatagramSocket single = null;
		try {
			single = new DatagramSocket();
			byte[] messageByte = message.getBytes();
			single.send(new DatagramPacket(messageByte, messageByte.length,
					InetAddress.getByName(ip), server_port));
			byte[] msg = new byte[1024];
			// Takes only the first reply. If none comes within 3 s, the timeout lands in the catch
			// and nothing is posted.
			DatagramPacket pack = new DatagramPacket(msg, msg.length);
			single.setSoTimeout(3000);   // 3 seconds ;
			single.receive(pack);
			Message responsemsg = new Message();
			responsemsg.what = 0;
			responsemsg.obj = new String(msg, 0, msg.length);
			Log.i(TAG, "receive " + responsemsg.obj.toString());
			if (DataManager.mDateMsgHandler != null) {
				DataManager.mDateMsgHandler.sendMessage(responsemsg);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (single != null) {
				single.close();
			}
		}
	}

	@Override
	public void run() {
		// send blocks for at least 3 s, so this belongs on a worker thread rather than the UI
		// thread.
		send("NOTIFY OREMOTE LOGIN");
	}
}

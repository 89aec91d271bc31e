/*
 * Exception carrying a numeric id, an array of insert values and a cause kept in its own field. It
 * keeps the cause itself rather than passing it to the superclass.
 */
package mpush.eclipse.paho.client.mqttv3.internal.comms;

/** 
 * Exception carrying a message id, message inserts and a linked cause.
 */
@SuppressWarnings("serial")
public class MqttDirectException extends Exception {
	
	protected long msgId = 0;
	protected Object[] inserts=null;
	protected Throwable linkt=null;
	public MqttDirectException() {
		super();
		
	}
	public MqttDirectException(long msgId,Object[] inserts) {
		super();
		this.msgId=msgId;
		this.inserts=inserts;
	}
	public MqttDirectException(long msgId,Object[] inserts,Throwable cause) {
		super();
		this.msgId=msgId;
		this.inserts=inserts;
		this.linkt=cause;
	}
	public MqttDirectException(String reason, Throwable cause) {
		super(reason);
		this.linkt = cause;
	}
	/**
	 * Reports linkt instead of the inherited cause, so it is null unless the third or fourth
	 * constructor supplied one.
	 */
	@Override
	public Throwable getCause() {
		return linkt;
	}
	public Object[] getInserts(){
		return inserts;
	}
	
	public long getMsgId(){
		return msgId;
	}
	

}

package ds.util;

import wire.api.AccountRecord3;
import wire.api.NameRecord;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamCodec;

import ds.errmsg.ExceptionHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;

public final class ApiClient
{
	private BigInteger modulus;
	private BigInteger exponent;
	private int protocolVersion = -1;

	public ApiClient(BigInteger modulus, BigInteger exponent, int protocolVersion)
	{
		new ArrayList<NameRecord>();
		this.modulus = modulus;
		this.exponent = exponent;
		this.protocolVersion = protocolVersion;
	}

	public final AccountRecord3 query(String host, int port)
	{
		AccountRecord3 ard = new AccountRecord3();
		MessageHeader mh = new MessageHeader();
		ReplyHeader reply = new ReplyHeader();

		try
		{
			ByteChannel stream =
				SocketConnection.openEncryptedWithTimeout
					(host,port,modulus,exponent,20000,protocolVersion);

			stream.cancel();

			//-- Resolves the host; the address itself is not used.
			InetAddress ipAddress = InetAddress.getByName(host);
			@SuppressWarnings("unused")
			String hostIP = ipAddress.getHostAddress();

			//-- Sending request: Message header, flags:

			mh.setClientId(0l);
			mh.setSessionId(ard.getLength() + 16);
			mh.setSequence(0l);
			mh.setCommand(ard.getCommand());
			reply.extra = 0;
			reply.id = ard.getId();
			reply.length = ard.getLength();

			@SuppressWarnings("unused")
			RequestFlags request = AccountRecord3.KIND_ZERO;

			reply.messageType = 0;

			mh.send(stream);
			reply.send(stream);
			ard.send(stream);
			stream.flush();

			//-- Receiving response: Message header, flags header
			mh.receive(stream);

			MessageInfo messageinfo = new MessageInfo();

			try
			{
				messageinfo.readFrom(stream);
			}
			catch(IOException ie)
			{
				//-- A failed read is recorded as a timeout.
				messageinfo.id = 5;
				messageinfo.text = "Timeout";
			}

			if(messageinfo.id == 5)
			{
				return null;
			}

			ard.info = messageinfo;
			ard.header = mh;

			if(messageinfo.text.length() == 0 && mh.command == ard.getCommand())
			{
				ard.receive(stream);
				//add the NameRecords
				long rowLen = StreamCodec.readUInt32(stream);
				ard.responseItems.clear();

				for(int i = 0; i < rowLen; i++)
				{
					 NameRecord nr = new NameRecord();
					 nr.receive(stream);
				     ard.responseItems.add(nr);
				}
				return ard;
			}

			//-- We couldn't get an account record. Fill out the minimum.
			ard.name = "<NonUnicode> - " + host;
			ard.code = "???";
			ard.title = "???";
			ard.createdAt = new Date();
			NameRecord blankrecord = new NameRecord();
			blankrecord.text = ".";
            ard.responseItems.add(blankrecord);

			return ard;
		}
		catch(SocketTimeoutException ste)
		{
			return null;
		}
		catch(ConnectException ce)
		{
			return null;
		}
		catch(Exception e)
		{
			ExceptionHandler.handle(e);
			return null;
		}

	}
}

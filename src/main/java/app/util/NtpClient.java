/*
 * Queries a time server once over UDP with a single 48-byte NTP packet and derives how far the
 * local clock is from server time. requestTime writes the client header and transmit timestamp,
 * sends the packet, reuses the same buffer for the reply, validates the reply header and then
 * fills the three public fields. Only a successful call updates these fields, so readers should
 * check the boolean result before using them. readTimestamp and writeTimestamp convert between
 * Unix milliseconds and the NTP 64-bit seconds-plus-fraction format.
 */
package app.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.text.codec.impl.strings.StringDecoder;
import app.crypto.StringDecryptor;

public class NtpClient {
  public static class NtpException extends Exception {
    public NtpException(String msg) { super(msg); }
  }
  /**
   * Rejects a reply when the leap indicator is 3 (server clock unsynchronized), when mode is
   * neither 4 (server) nor 5 (broadcast), when stratum is 0 or above 15, or when the transmit
   * timestamp is zero; any one failure throws NtpException.
   */
  public static void validateHeader(
          byte leapIndicator, byte mode, int stratum,
          long transmitTimestamp) throws NtpException {
    if (leapIndicator == (byte) 0x3) throw new NtpException( StringDecoder.instance(new byte[]{},66));
    if (mode != 0x4 && mode != 0x5) throw new NtpException( StringDecryptor.decryptString(new byte[]{},87)+ mode);
    else if (stratum == 0 || stratum > 15) throw new NtpException( StringDecoder.instance(new byte[]{},68)+ stratum);
    else if (transmitTimestamp == 0) throw new NtpException( StringDecoder.instance(new byte[]{},25));
  }

  public long clockOffset; //本地时间与NTP时间的差值
  public long ntpTimeMillis; //NTP时间
  public long elapsedRealtimeAtSync; //同步时候的系统开机时间

  public long getClockOffset() {
    return clockOffset;
  }

  public long getNtpTimeMillis() {
    return ntpTimeMillis;
  }

  public long getElapsedRealtimeAtSync() {
    return elapsedRealtimeAtSync;
  }

  public final long readTimestamp(byte[] buffer, int offset) {
    long seconds = readUint32(buffer, offset);
    long fraction = readUint32(buffer, offset + 4);
    // NTP counts seconds from 1900, so 2208988800 seconds are subtracted to reach the Unix epoch,
    // and the fraction is in units of 2^-32 seconds; for example fraction 0x80000000 adds 500 ms.
    // An all-zero field maps to 0.
    return seconds == 0 && fraction == 0 ? 0 :
            (seconds - 2208988800L) * 1000 + (fraction * 1000) / 0x100000000L;
  }

  public final void writeTimestamp(byte[] buffer, int offset, long time) {
    // Zero is written as an all-zero field, which mirrors readTimestamp's special case.
    if (time == 0) {
      Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
      return;
    }
    long seconds = time / 1000;
    long milliseconds = time - seconds * 1000;
    seconds += 2208988800L;
    // write seconds in big endian format
    buffer[offset++] = (byte) (seconds >> 24);
    buffer[offset++] = (byte) (seconds >> 16);
    buffer[offset++] = (byte) (seconds >> 8);
    buffer[offset++] = (byte) (seconds >> 0);
    // The millisecond remainder is scaled to 2^-32 units, so 500 ms becomes 0x80000000; only the
    // upper three bytes of it are stored.
    long fraction = milliseconds * 0x100000000L / 1000;
    // write fraction in big endian format
    buffer[offset++] = (byte) (fraction >> 24);
    buffer[offset++] = (byte) (fraction >> 16);
    buffer[offset++] = (byte) (fraction >> 8);
    // low order bits should be random data
    buffer[offset++] = (byte) (Math.random() * 255.0);
  }

  public boolean requestTime(String host, int timeout) {
    DatagramSocket socket = null;
    try {
      InetAddress address = InetAddress.getByName(host);
      socket = new DatagramSocket();
      socket.setSoTimeout(timeout);
      byte[] buffer = new byte[48];
      DatagramPacket request = new DatagramPacket(buffer, buffer.length,
              address, 123); //123是NTP协议服务器端口号
      // The first byte packs leap indicator 0, version 3 and mode 3 (client), giving 0x1B.
      buffer[0] = 0 << 6 | 3 << 3 | 3;

      long sentTime = System.currentTimeMillis(); //发送时间
      long sentTicks = SystemClock.elapsedRealtime(); //系统开机时间
      writeTimestamp(buffer, 40, sentTime); //transmitTimeStamp (40,8) : Transmit Time-stamp
      socket.send(request);

      DatagramPacket response = new DatagramPacket(buffer, buffer.length); //接收NTP服务器传回的时间
      socket.receive(response);
      long responseTicks = SystemClock.elapsedRealtime();
      // The receive time is derived from the monotonic elapsed clock rather than read from the
      // wall clock again, so a wall-clock change during the round trip does not distort it.
      long returnTime = sentTime + (responseTicks - sentTicks); //本地时间

      byte leap = (byte) ((buffer[0] >> 6) & 0x3); //leapIndicator 00:bit6-7
      byte mode = (byte) (buffer[0] & 0x7); //mode=100:bit0-2	
      int stratum = buffer[1] & 0xff; //stratum,16~255:byte1	
      // The server echoes the client's transmit timestamp here, so originateTime should equal
      // sentTime at millisecond precision.
      long originateTime = readTimestamp(buffer, 24); //originateTime byte24
      long receiveTime = readTimestamp(buffer, 32); //receiveTime byte32 
      long transmitTime = readTimestamp(buffer, 40); //transmitTime byte40
      validateHeader(leap, mode, stratum, transmitTime);

      // Round-trip delay excludes the server's processing time, and the offset averages both legs.
      // Example: sent 1000, server receive 1600, server transmit 1610, returnTime 1050 gives delay
      // 50 − 10 = 40 and offset (600 + 560) / 2 = 580.
      long delayMillis = (returnTime - sentTime) - (transmitTime - receiveTime);
      clockOffset = ((receiveTime - originateTime) + (transmitTime - returnTime)) / 2;

      LogUtils.log(NtpClock.TAG, StringDecryptor.decryptString(new byte[]{},193) +address.toString() +
                      StringDecryptor.decryptString(new byte[]{},232) + delayMillis);
      LogUtils.log(NtpClock.TAG, StringDecryptor.decryptString(new byte[]{},5) + delayMillis
              +StringDecryptor.decryptString(new byte[]{},185)+ clockOffset
              +StringDecryptor.decryptString(new byte[]{},84));

      // The estimated server time at the moment of reception is paired with the elapsed ticks at
      // that moment, so later time can be extrapolated from the elapsed clock.
      ntpTimeMillis = returnTime + clockOffset; //NTP服务时间
      elapsedRealtimeAtSync = responseTicks;
		  return true;
    } catch (Exception e) {
      LogUtils.log(NtpClock.TAG, StringDecryptor.decryptString(new byte[]{},202) + host
              +StringDecryptor.decryptString(new byte[]{},164) + e.getMessage());
    } finally {
      // The socket is closed on both the success and failure paths.
      if (socket != null) socket.close();
    }
    // Reached after any exception, including a timeout or a failed validateHeader, and the fields
    // keep their previous values.
    return false;
  }

  /**
   * Combines four bytes in big-endian order into an unsigned value from 0 to 2^32−1, held in a
   * long so it cannot turn negative.
   */
  public final long readUint32(byte[] data, int offset) {
    long b0 = readUint8(data, offset);
    long b1 = readUint8(data, offset + 1);
    long b2 = readUint8(data, offset + 2);
    long b3 = readUint8(data, offset + 3);
    return ((b0 << 24) + (b1 << 16) + (b2 << 8) + b3);
  }

  /**
   * Returns the byte as unsigned, from 0 to 255; for example (byte) 0xF0 gives 0x70 + 0x80 = 240.
   */
  private static int readUint8(byte[] buffer, int index) {
    return (buffer[index] & 0x80) == 0x80 ? (buffer[index] & 0x7f) + 0x80 : buffer[index];
  }
}

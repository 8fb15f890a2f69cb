package app.device.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

public class NtpClient {

    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }

    public long responseElapsedRealtime;
    public static void validateResponse(
            byte li, byte mode, int stratum, long transmitTimestamp) throws NtpException {

        if (li == 3) {
            // LI = 3: The server is unsynchronized; time data is not valid.
            throw new NtpException(StringDecoder.decode(new byte[]{}, 80));
        }

        // Not server response
        if (mode != 4 && mode != 5) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 178)
                    + mode);
        }

        // Invalid stratum
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(SecondaryStringDecoder.decode(new byte[]{}, 232)
                    + stratum);
        }


        if (transmitTimestamp == 0) {
            throw new NtpException(SecondaryStringDecoder.decode(new byte[]{}, 135));
        }
    }


    public long clockOffset;
    // System time corrected by the last NTP request
    public long correctedTime;

    // Get difference between corrected and system time
    public long getClockOffset() {
        return clockOffset;
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public final long readUInt32(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // Convert signed bytes to unsigned values
        b0 = (b0 & 0x80) == 0x80 ? (b0 & 0x7f) + 0x80 : b0;
        b1 = (b1 & 0x80) == 0x80 ? (b1 & 0x7f) + 0x80 : b1;
        b2 = (b2 & 0x80) == 0x80 ? (b2 & 0x7f) + 0x80 : b2;
        b3 = (b3 & 0x80) == 0x80 ? (b3 & 0x7f) + 0x80 : b3;


        // Shift as long values to avoid integer overflow
        long l0 = (long) b0;
        long l1 = (long) b1;
        long l2 = (long) b2;
        long l3 = (long) b3;

        return (l0 << 24) + (l1 << 16) + (l2 << 8) + l3;
    }

    // Read NTP timestamp from offset in buffer
    // Note that if the timestamp is 0, it is invalid, and 0 is returned
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);

        // Special case: if the raw value is 0, the timestamp is invalid
        // In this case we return the invalid value, 0
        if (seconds == 0 && fraction == 0) {
            return 0;
        }

        // Calculate milliseconds
        // NTP timestamp fractions are expressed in multiples of (1 / 2^32) seconds
        // Don't round value
        long milliseconds = (fraction * 1000) / 0x100000000L;

        // Seconds between 1900 and 1970
        long secondsSince1900 = 2208988800L;

        // Convert seconds to milliseconds
        long epochMillis = (seconds - secondsSince1900) * 1000;

        // Sum and return
        return epochMillis + milliseconds;
    }

    public long getResponseElapsedRealtime() {
        return responseElapsedRealtime;
    }

    // Request NTP time from host
    // Must call in a separate thread
    // Returns true if no errors occurred
    public boolean requestTime(String hostName, int timeout) {
        DatagramSocket socket = null;
        try {
            // Set up NTP request packet
            InetAddress address = InetAddress.getByName(hostName);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            buffer[0] = 0x1b;
            long now = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();

            // Send request
            writeTimestamp(buffer, 40, now);
            socket.send(request);

            // Receive reply
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            long responseTicks = SystemClock.elapsedRealtime();

            long rtt = responseTicks - requestTicks;
            now += rtt;


            // Originate timestamp echoed by the server
            long ntpOriginalTime = readTimestamp(buffer, 24);
            // Time the server received the request
            long ntpReceiveTime = readTimestamp(buffer, 32);
            // Time the server transmitted the reply
            long ntpTransmitTime = readTimestamp(buffer, 40);

            byte li = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);
            int stratum = buffer[1] & 0xff; // Unsigned int

            validateResponse(li, mode, stratum, ntpTransmitTime);


            long adjServerDelay = rtt - (ntpTransmitTime - ntpReceiveTime);

            //A simple formula for time offset calculation is:
            // [( t1 – t0 ) + (t2 - t3)] / 2.
            long offset = ((ntpReceiveTime - ntpOriginalTime) + (ntpTransmitTime - now)) / 2;

            LogUtil.logNotice(ServerClock.TAG, StringDecoder.decode(new byte[]{}, 99)
                    + address.toString()
                    + StringDecoder.decode(new byte[]{}, 162) + adjServerDelay);
            LogUtil.logNotice(ServerClock.TAG, SecondaryStringDecoder.decode(new byte[]{}, 207) + adjServerDelay
                    + StringDecoder.decode(new byte[]{}, 254)
                    + StringDecoder.decode(new byte[]{}, 204) + offset
                    + StringDecoder.decode(new byte[]{}, 115));

            this.clockOffset = offset;

            this.correctedTime = now + clockOffset;

            responseElapsedRealtime = responseTicks;

            return true;

        } catch (Exception e) {
            LogUtil.logNotice(ServerClock.TAG, StringDecoder.decode(new byte[]{}, 58) + hostName
                    + StringDecoder.decode(new byte[]{}, 172) + e.getMessage());
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    // Write time as ntp/network timestamp into buffer
    public final void writeTimestamp(byte[] buffer, int offset, long time) {

        // Special case: zero means zero
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }

        long seconds = time / 1000;

        // Seconds since 1900
        // 70 years plus 17 leap days
        seconds += 2208988800L;

        // Seconds since 1900, big-endian
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        long milliseconds = time;
        milliseconds %= 1000;

        long fraction = milliseconds * 0x100000000L / 1000;

        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // Last byte, pseudorandom
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }
}

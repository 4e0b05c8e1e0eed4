/*
 * Performs a network handshake that unlocks card-data functions, then parses EMV TLV data and
 * decrypts swiped tracks. startTask stores the KSN and starts run on a new thread. run sends the
 * 178-byte packet from buildRequest, reads the reply through readResponse and parseResponse, and
 * reports to the Handler through sendResult. A report with flag 1 sets initialized, which
 * parseTlvData, decryptTrack and the track and PAN getters check first. parseTlvData fills the
 * shared result arrays, panData and tagError, which getMaskedPan and getResults read later.
 * setHandler must precede startTask, since every report goes through the handler.
 */
package com.bbpos.emvswipedecrypt;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public final class EmvDecryptClient implements Runnable {
    /**
     * Set by collectResults when any collected value is empty; getMaskedPan then appends a marker.
     */
    private boolean tagError;
    /**
     * Set only by sendResult with flag 1; once it is set, startTask reports 1 without connecting.
     */
    private boolean initialized;
    private int serverPort;
    private String serverHost;

    private OutputStream outputStream;
    private InputStream inputStream;
    Handler handler;
    private int bodyLength;
    private int reservedLength;
    private String encryptedFlag;
    private byte[] responseKeyTwo;
    private byte[] responseKeyOne;
    private String responseCode;
    private String responseMessage;
    private Socket socket;
    private String resultMessage;
    private String statusCode;
    private String decryptedTrack;
    private String panData;
    private String ksn;
    private String versionCode;
    /**
     * keyOne and keyTwo are set in buildRequest and reused by decryptBlocks, so a request must be
     * built before a reply can be decrypted.
     */
    private byte[] keyOne;
    private byte[] keyTwo;
    private byte[] sessionKeyOne;
    private byte[] sessionKeyTwo;
    private byte[] encryptedKeyOne;
    private byte[] encryptedKeyTwo;
    /**
     * Parallel tag and hex-value arrays of 100 slots each, filled by collectResults up to
     * resultCount.
     */
    private String[] resultKeys;
    private int resultCount;
    private String[] resultValues;
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile EmvDecryptClient instance = null;

    /**
     * Sets the server endpoint and empties PAN, track and KSN, so the getters return empty strings
     * before any parse.
     */
    public EmvDecryptClient() {
        this.versionCode = "201407251";
        this.resultCount = 0;
        this.panData = "";
        this.decryptedTrack = "";
        this.ksn = "";
        this.serverHost = new String("203.0.113.10");
        this.serverPort = 9050;
        this.initialized = false;
        this.tagError = false;
    }

    /**
     * Depth-first search: returns the first node whose tag equals tag, searching a constructed
     * node's children before its next sibling, or null when nothing matches.
     */
    private TlvNode findTag(List list, String tag) {
        TlvNode tlvNode;
        int counter = 0;
        while (counter < list.size()) {
            tlvNode = (TlvNode) list.get(counter);
            if (!tlvNode.tag.equals(tag)) {
                if (!tlvNode.constructed) {
                    counter++;
                    continue;
                }
                tlvNode = this.findTag(tlvNode.children, tag);
                if (tlvNode == null) {
                    counter++;
                    continue;
                }
            }
            return tlvNode;
        }
        return null;
    }

    /**
     * Fits srcString to maxSize, counting platform-charset bytes. Longer input keeps its first
     * maxSize bytes for dirFlag 0 and its last maxSize bytes otherwise. Shorter input is padded
     * with addChar on the right for 0 and on the left otherwise. Null or empty input becomes one
     * space, so padString("", 0, 16, ' ') gives 16 spaces and padString("178", 1, 4, ' ') gives "
     * 178".
     */
    private static String padString(String srcString, int dirFlag /* 0 = left-aligned, 1 = right-aligned */, int maxSize,
                                    char addChar) {
        int srcSize;
        byte[] origBytes;
        String tempStr;

        if (srcString == null) {
            srcString = "";
        }

        if (srcString.length() == 0) {
            srcString = " ";
        }

        origBytes = srcString.getBytes();
        srcSize = origBytes.length;

        if (srcSize > maxSize) {
            if (dirFlag == 0) {
                tempStr = new String(origBytes, 0, maxSize);
                if (tempStr.equals("")) {
                    tempStr = new String(origBytes, 0, maxSize - 1).concat(" ");
                }
            } else {
                tempStr = new String(origBytes, (srcSize - maxSize), maxSize);
                if (tempStr.equals("")) {
                    tempStr = new String(origBytes, (srcSize - maxSize + 1), maxSize).concat(" ");
                }
            }
            return tempStr;
        }

        if (dirFlag == 0) {
            StringBuffer tempDataBuffer = new StringBuffer(srcString);
            for (int idx = srcSize; idx < maxSize; idx++) {
                tempDataBuffer.append(addChar);
            }
            tempStr = tempDataBuffer.toString();
        } else {
            StringBuffer strBuffer = new StringBuffer();
            for (int idx = srcSize; idx < maxSize; idx++) {
                strBuffer.append(addChar);
            }
            strBuffer.append(srcString);
            tempStr = strBuffer.toString();
        }
        return tempStr;
    }

    /**
     * Posts what 1, arg1 flag and obj misc to handler; flag 1 also sets initialized.
     */
    private void sendResult(int flag, byte[] misc) {
        if (flag == 1) {
            this.initialized = true;
        }

        Message handlerMessage = Message.obtain();
        handlerMessage.what = 1;
        handlerMessage.arg1 = flag;
        handlerMessage.obj = misc;
        this.handler.sendMessage(handlerMessage);
    }

    /**
     * Appends a node tree to the result arrays depth-first, each parent before its children; any
     * empty value sets tagError. A null list, which TlvParser returns for bad input, throws here
     * and makes parseTlvData return -1.
     */
    private void collectResults(List list, int depth) {
        String tag;
        String valueHex;
        String tabString;
        tabString = "";
        int i2;
        for (i2 = 0; i2 < depth; ++i2) {
            tabString = new StringBuilder(String.valueOf(tabString)).append("   ").toString();
        }
        if (depth > 0) {
            new StringBuilder(String.valueOf(tabString));
        }
        i2 = 0;
        while (i2 < list.size()) {
            tag = ((TlvNode) list.get(i2)).tag;
            valueHex = ((TlvNode) list.get(i2)).value;
            if (!this.tagError) {
                if (valueHex.length() != 0) {
                } else {
                    this.tagError = true;
                }
            }
            // A later 5a replaces an earlier one, so a PAN from the decrypted TLV wins over a
            // plaintext one.
            if (tag.equals("5a")) {
                this.panData = valueHex;
            }

            // A 101st node across both passes of parseTlvData throws here, giving -1.
            this.resultKeys[this.resultCount] = tag;
            this.resultValues[this.resultCount] = valueHex;
            ++this.resultCount;
            if (((TlvNode) list.get(i2)).constructed) {
                this.collectResults(((TlvNode) list.get(i2)).children, depth + 1);
            }
            ++i2;
        }
    }


    /**
     * Any failure, such as an unknown host, returns false instead of throwing.
     */
    private boolean connect(String host, int port) {
        boolean result;
        try {
            this.socket = new Socket(InetAddress.getByName(host), port);
            this.outputStream = this.socket.getOutputStream();
            this.inputStream = this.socket.getInputStream();
            result = true;
        } catch (Exception lException) {
            result = false;
        }

        return result;
    }

    private boolean sendBytes(byte[] buffer) {
        boolean result = true;
        try {
            this.outputStream.write(buffer, 0, buffer.length);
            this.outputStream.flush();
        } catch (Exception lException) {
            result = false;
        }

        return result;
    }

    /**
     * The reply's two keys are decrypted with keyOne and keyTwo into fresh session keys, replacing
     * the ones from buildRequest; each 8-byte block is then decrypted separately. length must be a
     * multiple of 8: 48 gives six blocks, while 44 makes the copy at offset 40 overrun and throw,
     * which parseResponse turns into false.
     */
    private byte[] decryptBlocks(byte[] data, int length) {
        new TripleDesCipher();
        this.sessionKeyOne = TripleDesCipher.decrypt(this.keyOne, this.keyTwo, this.responseKeyOne);
        this.sessionKeyTwo = TripleDesCipher.decrypt(this.keyOne, this.keyTwo, this.responseKeyTwo);
        new TripleDesCipher();
        byte[] decryptedData = new byte[length];
        byte[] blockBuffer = new byte[8];
        int blockIndex = 0;
        while (blockIndex < length) {
            System.arraycopy(data, blockIndex, blockBuffer, 0, 8);
            System.arraycopy(TripleDesCipher.decrypt(this.sessionKeyOne, this.sessionKeyTwo,
                    blockBuffer), 0, decryptedData, blockIndex, 8);
            blockIndex += 8;
        }

        return decryptedData;
    }

    /**
     * Packet layout: byte 0 is STX, bytes 1..128 the text header, 105..120 are overwritten by the
     * encrypted session keys, 129..176 hold the body encrypted block by block, and 177 is the LRC.
     * The session keys are timestamp characters 0..7 and 6..13, that is yyyyMMdd and ddHHmmss.
     */
    private byte[] buildRequest(byte[] body, String serviceCode) {
        int i = 1;
        this.keyOne = "KEY_ONE_".getBytes();
        this.keyTwo = "KEY_TWO_".getBytes();
        this.sessionKeyOne = this.currentTimestamp().substring(0, 8).getBytes();
        this.sessionKeyTwo = this.currentTimestamp().substring(6).getBytes();
        new TripleDesCipher();
        this.encryptedKeyOne = TripleDesCipher.encrypt(this.keyOne, this.keyTwo,
                this.sessionKeyOne);
        this.encryptedKeyTwo = TripleDesCipher.encrypt(this.keyOne, this.keyTwo,
                this.sessionKeyTwo);
        byte[] header = new byte[129];
        StringBuffer requestBuilder = new StringBuffer();
        // The text fields add up as 4+4+22+4+10+3+20+36+1+16+4+4 = 128 only for a 4-character
        // serviceCode. The leading " 178" at bytes 1..4 is the total length that parseHeaderLength
        // reads.
        requestBuilder.append(EmvDecryptClient.padString(Integer.toString(178), 1, 4, ' '));
        requestBuilder.append(serviceCode);
        requestBuilder.append("    100M00007201407241");
        requestBuilder.append(EmvDecryptClient.padString("K004", 0, 4, ' '));
        requestBuilder.append(EmvDecryptClient.padString(this.ksn, 0, 10, ' '));
        requestBuilder.append("T02");
        requestBuilder.append(EmvDecryptClient.padString(" ", 0, 20, ' '));
        requestBuilder.append(EmvDecryptClient.padString(" ", 0, 36, ' '));
        // This '1' lands at byte 104, which parseResponse reads as the encrypted flag; the 16
        // spaces after it are the session-key slots.
        requestBuilder.append("1");
        requestBuilder.append(EmvDecryptClient.padString("", 0, 16, ' '));
        // Bytes 121..128 hold the reserved and body lengths as parseResponse reads them, both 48.
        requestBuilder.append(EmvDecryptClient.padString(Integer.toString(48), 1, 4, ' '));
        requestBuilder.append(EmvDecryptClient.padString(Integer.toString(48), 1, 4, ' '));
        byte[] requestBytes = requestBuilder.toString().getBytes();
        // STX followed by the 128-byte text header
        header[0] = 2;
        int index = 0;
        while (index < 128) {
            header[i] = requestBytes[index];
            ++index;
            ++i;
        }

        System.arraycopy(this.encryptedKeyOne, 0, header, 105, 8);
        System.arraycopy(this.encryptedKeyTwo, 0, header, 113, 8);
        byte[] packet = new byte[178];
        System.arraycopy(header, 0, packet, 0, 129);
        new TripleDesCipher();
        byte[] plainBody = new byte[48];
        byte[] encryptedBody = new byte[48];
        byte[] block = new byte[8];
        int offset;
        for (offset = 0; offset < 48; ++offset) {
            plainBody[offset] = ((byte) 32);
        }

        // body must hold at least 48 bytes or this throws.
        System.arraycopy(body, 0, plainBody, 0, 48);
        offset = 0;
        while (offset < 48) {
            System.arraycopy(plainBody, offset, block, 0, 8);
            System.arraycopy(TripleDesCipher.encrypt(this.sessionKeyOne, this.sessionKeyTwo,
                    block), 0, encryptedBody, offset, 8);
            offset += 8;
        }

        System.arraycopy(encryptedBody, 0, packet, 129, 48);
        // Comes last because the LRC covers bytes 7..176, encrypted body included.
        packet[177] = EmvDecryptClient.computeLrc(packet);
        return packet;
    }

    /**
     * STX followed by " 178" gives 178. A byte 0 other than STX, or digits that do not parse, give
     * 0, which readResponse treats as no reply.
     */
    private static int parseHeaderLength(byte[] header) {
        int length = 0;
        if (header[0] != 2) {
            return length;
        }

        try {
            length = Integer.parseInt(new String(header, 1, 4).trim());
        } catch (Exception lException) {
            length = 0;
        }

        return length;
    }

    /**
     * Replaces each <br> with a newline, resuming the search just after the inserted newline;
     * "a<br>b" becomes a, newline, b.
     */
    private static String replaceBrTags(String originalString) {
        String resultString = originalString;
        int origLen = resultString.length();
        for (int searchIndex = 0; searchIndex < origLen; searchIndex++) {
            int foundIndex = resultString.indexOf("<br>", searchIndex);
            if (foundIndex >= 0) {
                StringBuilder builder = new StringBuilder(String.valueOf(resultString.substring(0,
                        foundIndex)));
                builder.append("\n");
                resultString = builder.append(resultString.substring(foundIndex + 4)).toString();
                searchIndex = foundIndex;
            }
        }
        return resultString;
    }

    /**
     * Reads the request's offsets back: response code at 9..12, encrypted flag at 104, reply keys
     * at 105..120, lengths at 121..128, and the body from 129. Any short, non-numeric or
     * out-of-range field returns false, and the fields read before the failure stay overwritten.
     */
    private boolean parseResponse(byte[] packet) {
        boolean result = true;
        if (packet[0] != 2) {
            return false;
        }

        try {
            this.responseKeyOne = new byte[8];
            this.responseKeyTwo = new byte[8];
            int headOff = 9;
            this.responseCode = new String(packet, headOff, 4);

            this.encryptedFlag = new String(packet, 104, 1);
            System.arraycopy(packet, 105, this.responseKeyOne, 0, 8);
            System.arraycopy(packet, 113, this.responseKeyTwo, 0, 8);
            this.reservedLength = Integer.parseInt(new String(packet, 121, 4).trim());
            this.bodyLength = Integer.parseInt(new String(packet, 125, 4).trim());
            byte[] body = new byte[this.bodyLength];
            System.arraycopy(packet, 129, body, 0, this.bodyLength);
            if (this.encryptedFlag.equals("1")) {
                body = this.decryptBlocks(body, this.bodyLength);
            }

            // For code 0000, bytes 0..1 are the status. Unless it is 01, bytes 2..5 give the
            // length of the EUC-KR message starting at byte 6, so length 12 reads bytes 6..17.
            // Other codes put the length at 0..3 and the message from byte 4, leaving
            // resultMessage unchanged.
            if (this.responseCode.equals("0000")) {
                this.statusCode = new String(body, 0, 2);
                if (!this.statusCode.equals("01")) {
                    this.responseMessage = new String(body, 6, Integer.parseInt(new String(body, 2, 4).trim()), "EUC-KR");
                    this.resultMessage = EmvDecryptClient.replaceBrTags(this.responseMessage);
                }
            } else {
                this.responseMessage = new String(body, 4, Integer.parseInt(new String(body, 0, 4).trim()), "EUC-KR");
            }
        } catch (Exception lException) {
            result = false;
        }

        return result;
    }

    // XOR of bytes 7 .. length-2, stored in the last byte
    private static byte computeLrc(byte[] packet) {
        // Cleared first because the XOR accumulates in this byte.
        packet[packet.length - 1] = 0;
        int index;
        for (index = 7; index < packet.length - 1; ++index) {
            packet[packet.length - 1] = (byte) (packet[packet.length - 1] ^ packet[index]);
        }

        return packet[packet.length - 1];
    }

    /**
     * Double-checked lazy creation that locks on TrackResult.class, so any code locking that class
     * contends with this call.
     */
    public static EmvDecryptClient getInstance() {
        if (EmvDecryptClient.instance == null) {
            Class<TrackResult> synchClass = TrackResult.class;
            synchronized (synchClass) {
                if (EmvDecryptClient.instance == null) {
                    EmvDecryptClient.instance = new EmvDecryptClient();
                }
            }
        }

        return EmvDecryptClient.instance;
    }

    /**
     * Reads the 5-byte STX-and-length header, then appends reads until the total reaches that
     * length; a header of " 178" keeps reading until at least 178 bytes are held. Returns null on
     * a zero length or on any exception, including a reply longer than the 5000-byte buffer.
     */
    private byte[] readResponse() {
        int readCount;
        int totalLength = 5;
        byte[] buffer = new byte[5000];
        byte[] resultData = new byte[5000];
        byte[] headerBuffer = new byte[totalLength];
        try {
            this.inputStream.read(headerBuffer);

            int contentLength = EmvDecryptClient.parseHeaderLength(headerBuffer);
            if (contentLength == 0) {
                return null;
            }

            int headerLen = 5;
            int index = 0;
            while (index < headerLen) {
                resultData[index] = headerBuffer[index];
                index++;
            }
            while (true) {
                if ((readCount = this.inputStream.read(buffer)) > 0) {
                    index = 0;
                    while (index < readCount) {
                        resultData[index + totalLength] = buffer[index];
                        index++;
                    }

                    totalLength += readCount;
                }

                Thread.sleep(50);
                if (totalLength >= contentLength) {
                    break;
                }
            }

            byte[] trimmedResult = new byte[totalLength];
            System.arraycopy(resultData, 0, trimmedResult, 0, totalLength);
            return trimmedResult;
        } catch (Exception lException) {
        }
        return null;
    }

    /**
     * Errors are ignored so that each exit path of run can call this.
     */
    private void closeConnection() {
        try {
            this.inputStream.close();
            this.outputStream.close();
            this.socket.close();
        } catch (Exception e) {
        }
    }

    // yyyyMMddHHmmss
    private static String currentTimestamp() {
        int month;
        StringBuffer timeBuffer = new StringBuffer(14);
        Calendar calendar = Calendar.getInstance();

        month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        StringBuffer timestamp = timeBuffer.append(Integer.toString(calendar.get(Calendar.YEAR)));
        timestamp.append(Integer.toString(month));
        timestamp.append(Integer.toString(day));
        timestamp.append(Integer.toString(hour));
        timestamp.append(Integer.toString(minute));
        timestamp.append(Integer.toString(second));

        // The pads run left to right, each assuming the earlier fields are already two digits. For
        // month 3, day 5, hour 9, minute 7 and second 3, YYYY35973 becomes YYYY0305090703, given a
        // four-digit year.
        if (month < 10) {
            timestamp.insert(4, "0");
        }

        if (day < 10) {
            timestamp.insert(6, "0");
        }

        if (hour < 10) {
            timestamp.insert(8, "0");
        }

        if (minute < 10) {
            timestamp.insert(10, "0");
        }

        if (second < 10) {
            timestamp.insert(12, "0");
        }

        return timestamp.toString();
    }

    /**
     * Returns 0 before initialization, -1 if anything throws, and 1 otherwise. Results, PAN and
     * tagError are reset first. When tags c0 and c2 both exist, c2's value is decrypted with a key
     * derived from c0's value, and its TLV is appended to the same results.
     */
    protected final int parseTlvData(String tlvDataStr) {
        List tlvNodes;

        if (!this.initialized) {
            return 0;
        }

        this.resultCount = 0;
        this.tagError = false;
        this.panData = "";
        this.resultKeys = new String[100];
        this.resultValues = new String[100];
        try {
            tlvNodes = TlvParser.parseTlv(tlvDataStr);
            this.collectResults(tlvNodes, 0);

            TlvNode ivNode = this.findTag(tlvNodes, "c0");
            TlvNode encNode = this.findTag(tlvNodes, "c2");
            this.findTag(tlvNodes, "c3");
            this.findTag(tlvNodes, "c5");
            this.findTag(tlvNodes, "c6");

            if ((ivNode != null) && (encNode != null)) {
                String ivData = ivNode.value;
                String encData = encNode.value;
                String decData;

                DesUtil.initKeys(1);
                String emvKey = MacCalculator.macA(ivData, "d9f312330d");
                decData = CryptoHelper.decryptHex(encData, emvKey);
                byte[] lenByte = HexCodec.fromHex(decData);

                // the last byte gives the number of padding bytes to strip
                int paddingLen = lenByte[lenByte.length - 1];
                // Each byte is two hex digits, so a last byte of 3 cuts 6 characters.
                String finalDec = decData.substring(0, decData.length() - (paddingLen * 2));

                List nodelist = TlvParser.parseTlv(finalDec);

                this.collectResults(nodelist, 0);
            }
        } catch (Exception e) {
            return -1;
        }
        return 1;
    }


    /**
     * Returns the track 2 kept by the last decryptTrack call, or an empty string.
     */
    protected final String getDecryptedTrack() {
        if (!this.initialized) {
            return "";
        }

        return this.decryptedTrack;
    }

    protected final void setHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * If already initialized, reports 1 at once. Missing args read as empty strings, and only
     * pinKsn is used.
     */
    protected final void startTask(Hashtable args) {
        if (this.initialized) {
            this.sendResult(1, null);
            return;
        }

        Object isSupportedTrack1 = (args.get("isSupportedTrack1") == null) ? "" : args
                .get("isSupportedTrack1");
        Object isSupportedTrack2 = (args.get("isSupportedTrack2") == null) ? "" : args
                .get("isSupportedTrack2");
        Object isSupportedTrack3 = (args.get("isSupportedTrack3") == null) ? "" : args
                .get("isSupportedTrack3");
        Object bootloaderVersion = (args.get("bootloaderVersion") == null) ? "" : args
                .get("bootloaderVersion");
        Object firmwareVersion = (args.get("firmwareVersion") == null) ? "" : args
                .get("firmwareVersion");
        Object isUsbConnected = (args.get("isUsbConnected") == null) ? "" : args.get(
                "isUsbConnected");
        Object isCharging = (args.get("isCharging") == null) ? "" : args.get("isCharging");
        Object batteryLevel = (args.get("batteryLevel") == null) ? "" : args.get("batteryLevel");
        Object hardwareVersion = (args.get("hardwareVersion") == null) ? "" : args
                .get("hardwareVersion");
        String pinKsn = (args.get("pinKsn") == null) ? "" : (String) args.get("pinKsn");
        Object trackKsn = (args.get("trackKsn") == null) ? "" : args.get("trackKsn");
        Object emvKsn = (args.get("emvKsn") == null) ? "" : args.get("emvKsn");
        Object uid = (args.get("uid") == null) ? "" : args.get("uid");

        // A pinKsn longer than 14 characters keeps its first 14; otherwise -1 is reported with a
        // fixed message.
        if (pinKsn.length() > 14) {
            pinKsn = pinKsn.substring(0, 14);
        } else {
            this.sendResult(-1, "\uB2E8\uB9D0\uAE30\uC815\uBCF4 \uC624\uB958\uC785\uB2C8\uB2E4".getBytes());
        }
        this.ksn = pinKsn;
        new Thread(this).start();
    }


    /**
     * Returns 0 before initialization, -1 if this method throws, and 1 otherwise, even when no
     * track is kept.
     */
    protected final int decryptTrack(Hashtable args) {
        if (!this.initialized) {
            return 0;
        }

        int result = -1;
        this.decryptedTrack = "";
        try {
            TrackResult trackResult = TrackDecryptor.decryptTracks((String) args.get("ksn"), "", (String) args.get("encTrack1") + (String) args.get("encTrack2") + (String) args.get("encTrack3"));

            String unencyptedTrack = trackResult.track2;
            int trackLength = unencyptedTrack.length();
            // Only a 39-character track 2 is kept, minus the ';' and '?' that extractTrackData
            // leaves at its ends, which leaves 37 characters.
            if(trackLength == 39){
                this.decryptedTrack = unencyptedTrack.substring(1, trackLength -1);

            }

            result = 1;

        } catch (Exception lException) {
            result = -1;

        }

        return result;
    }

    /**
     * Returns empty before initialization, before any result, or for a PAN under 14 characters;
     * 1234567890123456 becomes 12345678****3456.
     */
    protected final String getMaskedPan() {
        if (!this.initialized) {
            return "";
        }

        if (this.resultCount == 0) {
            return "";
        }

        if (this.panData.length() < 14) {
            return "";
        }

        StringBuffer buffer = new StringBuffer("");
        buffer.append(this.panData.substring(0, 4));
        buffer.append(this.panData.substring(4, 8));
        buffer.append("****");
        buffer.append(this.panData.substring(12));
        if (this.tagError) {
            buffer.append("(Tag Error");
        }

        return buffer.toString();
    }

    /**
     * A repeated tag keeps its last value, so decrypted tags win. The table is empty before any
     * parse, since resultCount is 0.
     */
    protected final Hashtable getResults() {
        Hashtable results = new Hashtable();

        for (int idx = 0; idx < this.resultCount; idx ++) {
            results.put(this.resultKeys[idx], this.resultValues[idx]);
        }

        return results;
    }

    /**
     * A failed connection and each failed step (send, read, parse, a code other than 0000, a
     * status other than 00) report 1 and close. An exception closes the connection without a
     * report.
     */
    @Override
    public final void run() {
        try {
            if (this.connect(this.serverHost, this.serverPort)) {
                // The fields come to 3+10+12+12+11 = 48 characters, exactly the body size; each
                // '0' field becomes twelve zeros.
                String initialData = EmvDecryptClient.padString("V00", 0, 3, ' ') + EmvDecryptClient.padString("MERCHANTID", 0, 10, ' ') + EmvDecryptClient.padString("0", 0, 12, '0') + EmvDecryptClient.padString("0", 0, 12, '0') + EmvDecryptClient.padString("01000000000", 0, 11, ' ');


                byte[] requestBody = new byte[48];
                System.arraycopy(initialData.getBytes(), 0, requestBody, 0, 48);
                byte[] initialPkt = this.buildRequest(requestBody, "S001");

                if (!this.sendBytes(initialPkt)) {
                    this.sendResult(1, null);
                    this.closeConnection();
                    return;
                }

                if ((initialPkt = this.readResponse()) == null) {
                    this.sendResult(1, null);
                    this.closeConnection();
                    return;
                }

                if (!this.parseResponse(initialPkt)) {
                    this.sendResult(1, null);
                    this.closeConnection();
                    return;
                }

                if (!this.responseCode.equals("0000")) {
                    this.sendResult(1, null);
                    this.closeConnection();
                    return;
                }

                if (!this.statusCode.equals("00")) {
                    this.sendResult(1, null);
                    this.closeConnection();
                    return;
                }

                // Only code 0000 with status 00 reaches here. The -1 report carries the server
                // message with <br> turned into newlines, and initialized stays false.
                this.sendResult(-1, this.resultMessage.getBytes());
                this.closeConnection();
                return;
            }
            this.sendResult(1, null);
            this.closeConnection();
            return;
        } catch (Exception lException) {
            this.closeConnection();
        }
    }
}

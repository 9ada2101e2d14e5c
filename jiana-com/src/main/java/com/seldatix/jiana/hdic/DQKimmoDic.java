/*
 * A hash dictionary keyed by Kimmo-converted words, whose values are group numbers in a TagSet of
 * left/right tag pairs. regist scans a directory and hands each matching file to registDic.
 * registDic parses "word delim leftTag delim rightTag" lines, converts the word, expands it with
 * ExpandDic and stores each expanded entry through addDic. valuePos runs parallel to the inherited
 * bucket arrays (wordPos, next) and holds each bucket's group number. serialize and deserialize
 * move the inherited arrays, valuePos and the TagSet in one fixed order. registDic resolves tags
 * through DQTagDic.tag, which regist loads first and compileDic does not.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.jiana.morph.CodeConverter;
import com.seldatix.jiana.morph.JianaConst;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class DQKimmoDic extends DQHashDic {

    /**
     * Holds the TagSet group number for bucket i. The value -1 means the bucket has no value yet
     * or was cleared by removeKey. init fills it with -1 up to capacity.
     */
    private int[] valuePos;

    private TagSet tagSet;

    /**
     * A scratch pair reused by every addDic call, so its contents are valid only until the next
     * call.
     */
    public int[] two = new int[2];

    public String mergedUdicName = null;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("valuePos length = " + valuePos.length + "\n");

        return new String(sb);
    }

    public DQKimmoDic() {
        init(0);
    }

    public DQKimmoDic(int bucketSize) {
        init(bucketSize);
    }

    @Override
    protected void init(int bucketSize) {
        super.init(bucketSize);
        tagSet = new TagSet();
        valuePos = new int[capacity];
        for (int i = 0; i < capacity; i++)
            valuePos[i] = -1;
    }

    @Override
    public int getMemorySize() {

        // Each valuePos int counts as 4 bytes (shift by 2); for example, 1000 slots add 4000 to
        // the base size.
        int vP = valuePos.length << 2;

        return super.getMemorySize() + vP;
    }

    /**
     * 사전 파일을 읽어서 커널에 등록
     */
    public boolean regist(String dicPath,String ext,String delim,String dataDir) {

        // tag load ...
        DQTagDic.tag.init(dataDir + "/" + JianaProperties.tagdic);

        // Only a directory is accepted. Each file whose absolute path ends with ext is registered
        // in the order listFiles returns. The first failure returns false, and words from earlier
        // files stay added.
        File file = new File(dicPath);
        File[] files = null;
        if (file.isDirectory()) {
            // listFiles gives no fixed order. Since mode-1 merging appends pairs, the order of
            // files can change the order of pairs in a word's group.
            files = file.listFiles();
            int filelength = files.length;
            for (int i = 0; i < filelength; i++) {
                String name = files[i].getAbsolutePath();
                if (name.endsWith(ext)) {
                    try {
                        if (!(registDic(new InputStreamReader(
                                new FileInputStream(name), "utf8"), delim)))
                            return false;
                    } catch (IOException e) {
                    		// Only errors from opening the file or creating the reader are caught
                    		// here. registDic itself rethrows read errors as RuntimeException.
                    		return false;
                    }
                }
            }
        } else {
            // A regular file or a missing path prints a message and returns false.
            System.err.println("Invalid Dic Directory !!");
            return false;
        }
        return true;
    }

    /**
     * Parses one text dictionary. For a line "W A B" with delim " ", key is "W" and value is "A
     * B". The left tag comes from value.substring(0, 1), which is "A". The right tag comes from
     * value.substring(1), which is " B" and still begins with the delimiter. Lines are skipped,
     * each with its own message, when the delimiter is missing, when the key is too long or when a
     * tag is unknown. A value holding only one tag is skipped silently.
     */
    private boolean registDic(Reader txtDicReader, String delim) {
        BufferedReader br = null;
        CodeConverter cc = new CodeConverter();

        try {
            br = new BufferedReader(txtDicReader);
            String line = null;

            int idx = -1;
            String key = null, value = null;
            List list = new ArrayList(5);

            while ((line = br.readLine()) != null) {
                line = line.trim();
                // "#COTTON" ends the file early: no line after it is read.
                if (line.equals("#COTTON")) break;

                if (line.equals("#FULL") || line.equals("")) {
                    continue;
                }
                idx = line.indexOf(delim);
                if (idx < 0) {
                    System.err.println("[error] " + line);
                    continue;
                }

                key = line.substring(0, idx);
                value = line.substring(idx + 1).trim();
                idx = value.indexOf(delim);

                if (idx == -1) {
                    continue;
                } else {
                    // A key longer than JianaConst.MAX_EOJ_LEN is reported and left out, and the
                    // check runs before conversion.
                    if (key.length() > JianaConst.MAX_EOJ_LEN) {
                        System.out
                                .println(line
                                        + " : 단어의 길이는 "
                                        + JianaConst.MAX_EOJ_LEN
                                        + "를 초과할 수 없습니다.\n이 단어를 사전에 추가하지 않습니다.");
                    } else {
                        // 사전 유니코드 -> 김모 변환
                        // 대문자로 변환한다.
                        key = key.toUpperCase();
                        // Upper-casing before conversion stores Latin letters in a single case.
                        char[] kimmo = cc.uni2Kimmo(key, null, null);

                        int lTag = DQTagDic.tag.getIntL(value.substring(0, idx));
                        int rTag = DQTagDic.tag.getIntR(value.substring(idx));
                        // A negative result from getIntL or getIntR means the tag was not found,
                        // so the line is reported instead of added.
                        if (lTag >= 0 && rTag >= 0) {
                            List expanded
                                    = ExpandDic.expand(kimmo, lTag, rTag, list);

                            int expandedsize = expanded.size();
                            for (int i = 0; i < expandedsize; i++) {
                                DicEntry de = (DicEntry) expanded.get(i);
                                // mode 1 merges each expanded pair into any tags the word already
                                // has.
                                addDic(de.word, de.lNum, de.rNum, 1);
                            }

                        }
                        else {
                            System.out.println("잘못된 태그 입력: " + line + " (이 단어는 사전에 등록되지 않았습니다.)");
                        }
                    }
                }
            }
        }catch (IOException e) {
            System.out.println("파일 등록시 문제가 발생했습니다.");
            e.printStackTrace();
            // A read error is printed and rethrown unchecked, without the original exception as
            // cause.
            throw new RuntimeException();
        }
		 finally {
            if(br!=null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // sortTagSets runs once per file, after all of that file's lines are added.
        tagSet.sortTagSets();
        return true;
    }

    /**
     * 사전키를 추가한다.(사전 재조합시)
     *
     * @param key사전키
     * @param lTag좌태그
     * @param rTag우태그
     * @param mode 값 중복이 있는 경우 0이면 기존 값을 유지하고 1이면 추가하고 2이면 덮어씌운다.
     */
    public void addDic(char[] key, int lTag, int rTag, int mode) {

        // Walks the hash chain from its head until a bucket's stored word matches the key.
        // previousLink trails one node behind so that a new node can be spliced in.
        int hashValue = bitwisehash(key);
        int previousLink = -1; // link 이동시 이전 link를 가리킨다.
        int currentLink = hashHeadPosition[hashValue]; // head 에 object가 있다면 첫번째 link
        // value aliases the shared two array, so the pair read below is the one just set.
        int value[] = two;
        two[0] = lTag;
        two[1] = rTag;
        while (currentLink != -1
                && !matchWord(key, currentLink)) {
            previousLink = currentLink;
            currentLink = next[currentLink];
        }

        // A word that is absent, or whose value was cleared by removeKey, takes a fresh slot; it
        // replaces the cleared node in the chain, so the words after it stay reachable.
        if (currentLink == -1 || valuePos[currentLink] == -1) {
            // rest keeps the successor of a cleared node so the new bucket can take its place in
            // the chain.
            int rest = currentLink == -1 ? -1 : next[currentLink];
            currentLink = getNextBucket();
            storeWord(currentLink, key);

            next[currentLink] = rest;

            if (previousLink == -1)
                hashHeadPosition[hashValue] = currentLink;
            else
                next[previousLink] = currentLink;
            // A new or re-added word gets the group for the single pair alone.
            valuePos[currentLink] = tagSet.getNum(value);

        } else {
            // valueSet starts as the current group, so in mode 0 the write below stores the same
            // group back. For example, for a word whose group holds [3,7], adding [5,9] in mode 0
            // keeps [3,7], while mode 2 makes it [5,9].
            int valueSet = valuePos[currentLink];

            // If the pair is already in the word's group, only mode 2 changes it, replacing the group
            // with this single pair.
            if (tagSet.isGroupContain(valuePos[currentLink], value)) {
                if (mode == 2) {
                    valueSet = tagSet.getNum(value);
                    valuePos[currentLink] = valueSet;
                }
            } else {
                if (mode == 1) {
                    int[] curVal = tagSet.getTag(valuePos[currentLink]);
                    // mode 1 concatenates the pairs, e.g. [3,7] plus [5,9] gives [3,7,5,9], which is
                    // then registered in tagSet.
                    int[] newValue = new int[curVal.length + value.length];

                    System.arraycopy(curVal, 0, newValue, 0, curVal.length);
                    System.arraycopy(value, 0, newValue, curVal.length, value.length);
                    valueSet = tagSet.getNum(newValue);
                } else if (mode == 2) {
                    valueSet = tagSet.getNum(value);
                }
                valuePos[currentLink] = valueSet;
            }

        }
    }

    /***********************************
     * insert된 word의 tag에 대한 value값 저장.
     ************************************/
    protected void increaseData() {
        // Resizes valuePos to the current capacity, copying only the first used entries. Slots
        // past used start at 0 and are set when addDic claims them.
        int[] newValuePos = new int[capacity];

        System.arraycopy(valuePos, 0, newValuePos, 0, used);

        valuePos = newValuePos;
    }

    /**
     * 인자와 매치하는 사전키가 있으면 해당 태그값을 리턴한다.<br>
     * 사전에 없으면 -1을 리턴한다.
     */
    @Override
    public int searchWord(char[] key) {
        // The key must already be Kimmo-converted, as main does. The method returns the group
        // number, or -1 when the word is absent or was cleared.
        int currentLink = getCurrent(key);
        if (currentLink == -1)
            return -1;
        return valuePos[currentLink];
    }

    /**
     * 해당 DicTag를 지운다
     */
    public void removeKey(char[] key) {

        // removeKey takes Unicode characters and converts them itself, unlike searchWord. The
        // length check runs on the unconverted key.
        if (key.length > JianaConst.MAX_EOJ_LEN)
            return;

        CodeConverter cc = new CodeConverter();
        key = cc.uni2Kimmo(key, null, null);

        int hashValue = bitwisehash(key);
        int currentLink = hashHeadPosition[hashValue];

        while (currentLink != -1 && !matchWord(key, currentLink))
            currentLink = next[currentLink];

        // The node stays in its chain with its value set to -1, so words after it remain
        // reachable. A later addDic of the same word replaces the node.
        if (currentLink != -1)
            valuePos[currentLink] = -1;
    }

    /**
     * Loads the core, clears each non-blank line's word and writes the whole dictionary to sdic.
     * sdic is opened before the core is read, so it is created or truncated even if reading fails.
     * Being static synchronized, calls are serialized on the class.
     */
    public static synchronized void removeDicEntry(
            Reader txtReader,
            String sdicCore,
            String sdic) {

        DQKimmoDic fsdic = new DQKimmoDic();
        try {
            BufferedReader br = new BufferedReader(txtReader);
            BufferedInputStream bisCore = new BufferedInputStream(new FileInputStream(sdicCore));
            BufferedOutputStream bosSdic = new BufferedOutputStream(new FileOutputStream(sdic));

            fsdic = (DQKimmoDic) Transmitable.readFrom(bisCore);

            String line = null;
            while ((line = br.readLine()) != null) {
                line = line.trim();

                if (line.length() == 0)
                    continue;

                fsdic.removeKey(line.toCharArray());
            }

            fsdic.writeTo(bosSdic);
            bosSdic.flush();
            bisCore.close();
            bosSdic.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }

    }

    public TagSet getTagSet() {
        return tagSet;
    }

    /**
     * Takes bucketSize from the dictionary DicRepo returns for outFile. It builds a new dictionary
     * from the text alone, without merging the old entries, and overwrites outFile. A registDic
     * failure throws before outFile is opened.
     */
    public static synchronized void compileDic(
            Reader txtDicReader,
            String outFile,
            String delimeter) {

        DQKimmoDic usedDic = (DQKimmoDic) DicRepo.getDic(outFile);
        int bucketSize = usedDic.bucketSize;
        DQKimmoDic dc = new DQKimmoDic(bucketSize);

        if (!(dc.registDic(txtDicReader, delimeter))) throw new RuntimeException("사전 컴파일 중 에러가 발생했습니다.");

        try {
            dc.writeTo(new BufferedOutputStream(new FileOutputStream(outFile)));
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        dc = null;
        System.out.println(outFile + "을 생성했습니다.");
    }

    public boolean isNull() {
        return false;
    }

    /**
     * Only the first used buckets and wordDataUsed characters are written, so spare capacity is
     * not stored.
     */
    public void serialize(OutputStream os) throws IOException {
        FastBufferedOutputStream fos = new FastBufferedOutputStream(os);

        //writeInt(bucketSize)
        ByteUtil.writeInt(fos, bucketSize);

        //writeInt(hashHeadPosition[])
        for (int i = 0; i < bucketSize; i++) {
            ByteUtil.writeInt(fos, hashHeadPosition[i]);
        }

        //writeInt(used=capacity)
        ByteUtil.writeInt(fos, used);

        //writeInt(wordPos[])
        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, wordPos[i]);
        }

        //writeInt(valuePos[])
        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, valuePos[i]);
        }

        //writeInt(next[])
        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, next[i]);
        }

        //writeInt(wordDataCapacity=wordDataUsed)
        ByteUtil.writeInt(fos, wordDataUsed);

        //writeChar(wordData[])
        for (int i = 0; i < wordDataUsed; i++) {
            ByteUtil.writeChar(fos, wordData[i]);
        }

        //tagSet.serialize(os)
        tagSet.serialize(fos);

        // The stream is flushed but not closed; closing it is left to the caller.
        fos.flush();
    }

    public void deserialize(InputStream is) throws IOException {
        FastBufferedInputStream fis = new FastBufferedInputStream(is);

        //readInt(bucketSize)
        bucketSize = ByteUtil.readInt(fis);

        //readInt(hashHeadPosition[])
        hashHeadPosition = new int[bucketSize];
        for (int i = 0; i < bucketSize; i++) {
            hashHeadPosition[i] = ByteUtil.readInt(fis);
        }

        //readInt(used=capacity)
        used = capacity = ByteUtil.readInt(fis);

        //readInt(wordPos[])
        wordPos = new int[used];
        for (int i = 0; i < used; i++) {
            wordPos[i] = ByteUtil.readInt(fis);
        }

        //readInt(valuePos[])
        valuePos = new int[used];
        for (int i = 0; i < used; i++) {
            valuePos[i] = ByteUtil.readInt(fis);
        }

        //readInt(next[])
        next = new int[used];
        for (int i = 0; i < used; i++) {
            next[i] = ByteUtil.readInt(fis);
        }

        //readInt(wordDataCapacity=wordDataUsed)
        wordDataUsed = wordDataCapacity = ByteUtil.readInt(fis);

        //readChar(wordData[])
        wordData = new char[wordDataUsed];
        for (int i = 0; i < wordDataUsed; i++) {
            wordData[i] = ByteUtil.readChar(fis);
        }

        //tagSet.deserialize(is)
        tagSet = new TagSet();
        tagSet.deserialize(fis);
    }

    public Transmitable getInstance() {
        return new DQKimmoDic();
    }

    /**
     * Looks up "너" in the loaded dictionary, removes it and looks it up again. The second search
     * prints -1 whether or not the word was present.
     */
    public static void main(String[] args) throws IOException {
        DQKimmoDic sdic = (DQKimmoDic) DicRepo.getDic("./data/" + JianaProperties.fsdic);
        String key = "너";
        CodeConverter cc = new CodeConverter();
        char[] kimmoKey = cc.uni2Kimmo(key, null, null);
        System.out.println(sdic.searchWord(kimmoKey));
        sdic.removeKey(key.toCharArray());
        System.out.println(sdic.searchWord(kimmoKey));
    }

}

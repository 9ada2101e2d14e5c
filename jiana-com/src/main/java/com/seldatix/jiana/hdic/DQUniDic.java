package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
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

/**
 * key 하나에 left/right tag 쌍을 value 로 가지는 해시 사전.<br>
 * 복수개의 값은 tagSet 의 group 번호로 관리한다.
 */
public class DQUniDic extends DQHashDic {

   /**
    * Holds the tag set group number for each word slot. -1 means no value, either unused or
    * removed.
    */
   private int[]   valuePos;

   /**
    * 변환된 tagging 정보를 구조적으로 저장하기 위한 저장소
    */
   public TagSet   tagSet;

   /**
    * addDic 수행 시 매번 배열을 생성하지 않기 위해 재사용한다.
    */
   public int[]    two   = new int[2];

   public String   mergedUdicName = null;

   public DQUniDic(int buckets) {
      init(buckets);
   }

   public DQUniDic() {
      this(0);
   }

   /**
    * 생성된 객체를 초기화한다.
    * 
    * @param buckets
    */
   @Override
   protected void init(int buckets) {
      super.init(buckets);
      tagSet = new TagSet();
      // Every slot starts at -1 so an unfilled slot reads as "no value".
      valuePos = new int[capacity];
      for (int i = 0; i < capacity; i++) {
         valuePos[i] = -1;
      }
   }

   @Override
   public int getMemorySize() {
      // Sizes in bytes, 4 per int and 2 per char. The tag set is not counted.
      int s0 = hashHeadPosition.length * 4;
      int s1 = wordPos.length * 4;
      int s2 = wordData.length * 2;
      int s3 = next.length * 4;
      int s4 = valuePos.length * 4;
      return s0 + s1 + s2 + s3 + s4;
   }

   /**
    * 원본 txt 형태의 사전으로부터 실제 메모리 구조에 사전 정보를 등록한다.<br>
    * txt 파일은 dic_path 내부에 이미 분류되어 있다.
    * 
    * @param dic_path
    *           txt folder_path
    * @param dot
    *           경로명 ends_with
    */
   public boolean regist(String dic_path, String dot, String delim, String tagdicPath) {

      // The tag dictionary must be loaded before any file, since tag names are resolved while
      // reading.
      DQTagDic.tag.init(tagdicPath + "/" + JianaProperties.tagdic);

      File dicFile = new File(dic_path);
      System.out.println("dic_path : " + dic_path);
      File[] files = null;

      if( dicFile.isDirectory() ) {
         // File.listFiles() 를 이용 directory 내부의 file 들로 하나의 배열element 를 구성하도록 한다.
         files = dicFile.listFiles();
      } else {
         System.err.println("Invalid Dic Directory !!");
         return false;
      }

      FileInputStream fis = null;
      InputStreamReader isr = null;
      String fName = null;
      // Only files ending in dot are read. On the first failure it returns false, and words from
      // earlier files stay registered.
      for (File f : files) {
         fName = f.getAbsolutePath();
         if (fName.endsWith(dot)) {
            try {
               fis = new FileInputStream(fName);
               isr = new InputStreamReader(fis, "utf8");
               if (!registDic(isr, delim)) {
                  return false;
               }
            } catch (IOException e) {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * 사전 txt. 파일 하나를 등록한다.txt 형태의 사전은 행 단위로 다음의 형식을 갖추도록 한다. &lt;str&gt; &lt;delim&gt; &lt;tag&gt;;...;&lt;tag&gt; e.g. &nbsp;&nbsp;&nbsp; 과
    * 조 NNG 또는 &nbsp;&nbsp;&nbsp; 가장 조 NNG 참조) 만약, 저장된 tag 정보가 사전에서 참조되지 않을 수는 있으나, 해당 tag 값이 사전에 등록되지 않았다면 등록이 거부될 수 있다.
    * 
    * @param txtDicReader
    * @param delim
    * @return 등록이 끝나면 true
    */
   private boolean registDic(Reader txtDicReader, String delim) {

      String lStr = null;
      String rStr = null;
      BufferedReader br = null;
      try {
         br = new BufferedReader(txtDicReader);
         String line = null;
         int idx = -1;
         String str = null;
         String tag = null;

         while ((line = br.readLine()) != null) {
            line = line.trim();
            // "#FULL" ends the file early. Lines after it are never read.
            if (line.equals("#FULL"))
               break;
            if (line.equals("#COTTON"))
               continue;
            if (line.equals(""))
               continue;

            idx = line.indexOf(delim);

            if (idx == -1) {
               continue;
            }

            str = line.substring(0, idx);
            tag = line.substring(idx + 1).trim();

            idx = tag.indexOf(delim);

            if (idx == -1) {
               continue;
            }

            // Keys are stored upper-cased.
            str = str.toUpperCase();
            lStr = tag.substring(0, idx);
            // lStr is the text before the second delimiter. rStr starts at that delimiter.
            rStr = tag.substring(idx);
            // 잘못된 tag string 값이 들어왔을 경우 예외 처리 해주는 부분.
            int lTag = DQTagDic.tag.getIntL(lStr);
            int rTag = DQTagDic.tag.getIntR(rStr);
            // A negative id marks an unknown tag name. The line is reported and skipped, and
            // reading goes on.
            if (lTag >= 0 && rTag >= 0) {
               // Mode 1 makes repeated lines for the same key add their pairs to one group.
               addDic(str, lTag, rTag, 1); // value 위치에 tag_set group 번호가 들어간다
            } else {
               System.out.println("잘못된 태그 입력: " + line + " (이 단어는 사전에 등록되지 않았습니다.)");
            }
         }

      } catch (IOException e) {
         System.out.println("파일 등록시 문제가 발생했습니다.");
         // Read errors become a RuntimeException, so this method only ever returns true.
         throw new RuntimeException();
      } finally {
         try {
            if (br != null)
               br.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // Groups are sorted once, after the whole file is read.
      tagSet.sortTagSets();
      return true;
   }

   /**
    * key 에 대응하는 tag set group 을 갱신한다.<br>
    * tag 쌍이 기존 group 에 포함되어 있으면 덮어쓰기 모드에서만 새 tag 쌍의 group 으로 바꾼다.<br>
    * 포함되어 있지 않으면 추가 모드는 기존 tag 에 덧붙인 group 을, 덮어쓰기 모드는 새 tag 쌍의 group 을 저장한다.<br>
    * mode 1 : 추가, mode 2 : 덮어쓰기
    * 
    * @param key
    * @param left
    * @param right
    * @param mode
    */
   public void addDic(char[] key, int left, int right, int mode) {
      
      int link;
      int hashpoint = bitwisehash(key);
      int prev = -1;
      int curPos = hashHeadPosition[hashpoint];

      // value aliases the shared field two, so calls on one instance must not run concurrently.
      int[] value = two;
      int newValue = -1;
      
      value[0] = left;
      value[1] = right;

      // 같은 버킷에서 단어 검색
      while (curPos != -1) {
         boolean match = matchWord(key, curPos);
         if (match)
            break; // 키가 동일한 것이 있다면
         prev = curPos;
         curPos = next[curPos];
      }

      // curPos == -1 은 해당 사전 단어가 존재하지 않는 경우임으로 새로운 단어를 추가해 준다.
      // 하지만, valuePos == -1 은 존재하지만, tagging 을 하지 않도록 한 경우이다.
      if (curPos != -1 && valuePos[curPos] != -1) {
         link = curPos;
         newValue = -1;
         // A pair already in the group changes nothing in mode 1. Mode 2 replaces the whole group
         // with this single pair, e.g. group {(3,4),(5,6)} plus (3,4) becomes {(3,4)}.
         if (tagSet.isGroupContain(valuePos[link], value)) {
            if (mode == 2) {
               newValue = tagSet.getNum(value);
               valuePos[link] = newValue;
            }
         } else {
            if (mode == 1) {
               // Mode 1 appends the new pair to the old group's flat array, e.g. [3,4] plus [5,6]
               // gives [3,4,5,6], and stores that array's group number.
               int[] oldtag = tagSet.getTag(valuePos[link]);
               int[] newtag = new int[oldtag.length + value.length];
               System.arraycopy(oldtag, 0, newtag, 0, oldtag.length);
               System.arraycopy(value, 0, newtag, oldtag.length, value.length);
               newValue = tagSet.getNum(newtag);
            } else if (mode == 2) {
               newValue = tagSet.getNum(value);
            }
            // Any mode other than 1 or 2 leaves newValue at -1, so the key becomes unfindable.
            valuePos[link] = newValue;
         }
      } else {
         // 기존 링크의 뒤에 새로운 링크(이전에 적재할 공간)를 추가한다.

         link = getNextBucket();
         
         storeWord(link, key);
         // The new slot ends the chain, or replaces a removed slot and keeps the keys after it.
         next[link] = curPos == -1 ? -1 : next[curPos];
         
         // An empty bucket, or a removed head, makes the new slot its head.
         if (prev == -1)
            hashHeadPosition[hashpoint] = link;
         else
            next[prev] = link;

         valuePos[link] = tagSet.getNum(value);
      }
   }
   
   /**
    * @param key
    * @param left
    * @param right
    * @param mode
    *           1 : 추가, 2 : 덮어쓰기
    */
   public void addDic(String key, int left, int right, int mode) {
      
      int link;
      int hashpoint = bitwisehash(key);
      int prev = -1;
      int curPos = hashHeadPosition[hashpoint];

      // value aliases the shared field two, so calls on one instance must not run concurrently.
      int[] value = two;
      int newValue = -1;
      
      value[0] = left;
      value[1] = right;

      // 같은 버킷에서 단어 검색
      while (curPos != -1) {
         boolean match = matchWord(key, curPos);
         if (match)
            break; // 키가 동일한 것이 있다면
         prev = curPos;
         curPos = next[curPos];
      }

      // curPos == -1 은 해당 사전 단어가 존재하지 않는 경우임으로 새로운 단어를 추가해 준다.
      // 하지만, valuePos == -1 은 존재하지만, tagging 을 하지 않도록 한 경우이다.
      if (curPos != -1 && valuePos[curPos] != -1) {
         link = curPos;
         newValue = -1;
         // A pair already in the group changes nothing in mode 1. Mode 2 replaces the whole group
         // with this single pair.
         if (tagSet.isGroupContain(valuePos[link], value)) {
            if (mode == 2) {
               newValue = tagSet.getNum(value);
               valuePos[link] = newValue;
            }
         } else {
            if (mode == 1) {
               int[] oldtag = tagSet.getTag(valuePos[link]);
               int[] newtag = new int[oldtag.length + value.length];
               System.arraycopy(oldtag, 0, newtag, 0, oldtag.length);
               System.arraycopy(value, 0, newtag, oldtag.length, value.length);
               newValue = tagSet.getNum(newtag);
            } else if (mode == 2) {
               newValue = tagSet.getNum(value);
            }
            // Any mode other than 1 or 2 stores -1 here, hiding the key.
            valuePos[link] = newValue;
         }
      } else {
         // 기존 링크의 뒤에 새로운 링크(이전에 적재할 공간)를 추가한다.

         link = getNextBucket();
         
         storeWord(link, key);
         next[link] = curPos == -1 ? -1 : next[curPos];
         
         if (prev == -1)
            hashHeadPosition[hashpoint] = link;
         else
            next[prev] = link;

         valuePos[link] = tagSet.getNum(value);
      }
   }

   protected void increaseData() {
      // Expects capacity to hold the new size already. Only the first used values are copied.
      int[] newValue = new int[capacity];
      System.arraycopy(valuePos, 0, newValue, 0, used);
      valuePos = newValue;
   }

   /**
    * 해당 키 문자열에 대한 value 값을 탐색한다.
    * 
    * @param key
    * @return
    */
   @Override
   public int searchWord(char[] key) {
      // Returns -1 for an absent or removed key, otherwise the group number.
      int link = getCurrent(key);
      if (link == -1)
         return -1;

      return valuePos[link];
   }

   /**
    * key 는 남겨두고 value 만 -1 로 지워 searchWord() 가 -1 을 반환하도록 한다.
    */
   public void removeKey(char[] key) {

      int link;
      int hashpoint = bitwisehash(key);
      int curPos = hashHeadPosition[hashpoint];

      while (curPos != -1) {
         boolean match = matchWord(key, curPos);
         if (match)
            break;
         curPos = next[curPos];
      }
      link = curPos;
      // An absent key is ignored.
      if (link != -1) {
         valuePos[link] = -1;
      }
   }

   /**
    * Loads the compiled dictionary at sdicCorePath, clears each non-empty trimmed line as a key
    * (not upper-cased), and writes the result to sdic. IOException is printed and rethrown as a
    * RuntimeException.
    */
   public synchronized static void removeDicEntry(Reader txtReader, String sdicCorePath, String sdic) {
      DQUniDic lsdic = new DQUniDic();
      BufferedReader br = null;

      try {
         br = new BufferedReader(txtReader);
         BufferedInputStream bisCore = new BufferedInputStream(new FileInputStream(sdicCorePath));
         BufferedOutputStream bosSdic = new BufferedOutputStream(new FileOutputStream(sdic));

         lsdic = (DQUniDic) Transmitable.readFrom(bisCore);

         String line = null;
         while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0)
               continue;
            lsdic.removeKey(line.toCharArray());
         }
         lsdic.writeTo(bosSdic);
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
    * txt 사전을 컴파일하여 outFile 에 쓴다. 현재 사용 중인 사전의 bucket size 를 따른다.
    */
   public static synchronized void compileDic(Reader txtDicReader, String outFile, String delim) {

      // The bucket size is taken from the dictionary already registered under outFile, so it must
      // be loaded first. outFile is then overwritten.
      DQUniDic usedDic = (DQUniDic) DicRepo.getDic(outFile);
      int bSize = usedDic.bucketSize;
      DQUniDic dc = new DQUniDic(bSize);

      if (!dc.registDic(txtDicReader, delim)) {
         throw new RuntimeException("사전 컴파일 중 에러가 발생했습니다.");
      }
      // 실제 dcd 파일로 쓴다.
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
    * The layout is bucketSize, the bucket heads, used, then wordPos, valuePos and next for the
    * used slots only, then wordDataUsed with its chars, then the tag set. deserialize must read in
    * exactly this order.
    */
   public void serialize(OutputStream os) throws IOException {
      FastBufferedOutputStream fos = new FastBufferedOutputStream(os);

      ByteUtil.writeInt(fos, bucketSize);
      for (int i = 0; i < bucketSize; i++)
         ByteUtil.writeInt(fos, hashHeadPosition[i]);

      ByteUtil.writeInt(fos, used);
      for (int i = 0; i < used; i++)
         ByteUtil.writeInt(fos, wordPos[i]);

      for (int i = 0; i < used; i++)
         ByteUtil.writeInt(fos, valuePos[i]);
      
      for (int i = 0; i < used; i++)
         ByteUtil.writeInt(fos, next[i]);

      ByteUtil.writeInt(fos, wordDataUsed);
      for (int i = 0; i < wordDataUsed; i++)
         ByteUtil.writeChar(fos, wordData[i]);

      tagSet.serialize(fos);
      fos.flush();
   }

   public void deserialize(InputStream is) throws IOException {
      FastBufferedInputStream fis = new FastBufferedInputStream(is);

      // Arrays are rebuilt at the serialized sizes, replacing whatever init allocated.
      bucketSize = ByteUtil.readInt(fis);
      hashHeadPosition = new int[bucketSize];

      for (int i = 0; i < bucketSize; i++)
         hashHeadPosition[i] = ByteUtil.readInt(fis);

      // Only used slots were written, so after loading capacity equals used. For example, 1000
      // used of 1024 loads as 1000 slots.
      capacity = ByteUtil.readInt(fis);
      used = capacity;
      wordPos = new int[used];
      for (int i = 0; i < used; i++)
         wordPos[i] = ByteUtil.readInt(fis);
      
      valuePos = new int[used];
      for (int i = 0; i < used; i++)
         valuePos[i] = ByteUtil.readInt(fis);
      
      next = new int[used];
      for (int i = 0; i < used; i++)
         next[i] = ByteUtil.readInt(fis);

      // The char array is likewise sized to exactly the chars that were written.
      wordDataCapacity = ByteUtil.readInt(fis);
      wordDataUsed = wordDataCapacity;
      
      wordData = new char[wordDataUsed];
      for (int i = 0; i < wordDataUsed; i++)
         wordData[i] = ByteUtil.readChar(fis);

      tagSet = new TagSet();
      tagSet.deserialize(fis);
   }

   public Transmitable getInstance() {
      return new DQUniDic();
   }

   public static void main( String args[] ) throws IOException {
      DQUniDic sdic = (DQUniDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream( "./data/" + JianaProperties.lsdic ) ) );

      String key = "미스코리아";
      System.out.println( sdic.searchWord( key.toCharArray() ) );

      sdic.removeKey( key.toCharArray() );
      System.out.println( sdic.searchWord( key.toCharArray() ) );
   }
}

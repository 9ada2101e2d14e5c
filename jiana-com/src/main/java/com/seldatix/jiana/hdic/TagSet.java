/*
 * Keeps a numbered table of tag groups, each an int array of (left tag, right tag) pairs from
 * DQTagDic. getNum maps a group to its number, appending unseen groups and seeding 16 fixed groups
 * on first use. getTagNum, getTagSetSize and isGroupContain read groups by that number, and
 * serialize writes the counter followed by the TagSetList.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TagSet extends Transmitable {
	
	/**
	 * Created only by init or deserialize, so serialize needs getNum or deserialize to have run
	 * first.
	 */
	private TagSetList list;
	private int index = 0;
	
	// 해당 index번지 int [] 리턴
	protected int[] getTag(int i) {
		return list.get(i);
	}
	
	// 해당 번지의 int[] 내에 value가 포함되어 있니
	protected boolean isGroupContain(int groupId, int[] value) {
		// Matches value as a contiguous run starting on a pair boundary: for group {3,7,5,9},
		// value {5,9} matches at offset 2, while {7,5} starts at odd offset 1 and is never tried.
		// An empty value matches any non-empty group.
		int[] groupVal = list.get(groupId);
		int groupLen = groupVal.length >> 1;
		int valLen = value.length;
		
		boolean isContain = false;		
		for (int i = 0; i < groupLen; i++) {

			if ((i << 1) + valLen > groupLen << 1) {
				continue;
			}
			
			isContain = true;
			for (int j = 0; j < valLen; j++) {				
				if (groupVal[(i << 1) + j]!=value[j]) {
					isContain = false;
					break;
				}
			}
			if(isContain) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Group 0 is empty, so getNum on an empty array returns 0; the next 15 groups hold one fixed
	 * pair each and get numbers 1 to 15.
	 */
	private void init() {
		if (list == null) {
			list = new TagSetList();
		}
		
		// 기본 taggroup 설정
		{ list.add(index++, new int [0]); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("boe"),DQTagDic.tag.getIntR("boe")}); } 
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("eoe"),DQTagDic.tag.getIntR("eoe")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("unknown"),DQTagDic.tag.getIntR("unknown")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("unoun"),DQTagDic.tag.getIntR("unoun_n")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("unoun"),DQTagDic.tag.getIntR("unoun_y")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("unoun"),DQTagDic.tag.getIntR("unoun_l")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("eng"),DQTagDic.tag.getIntR("eng_n")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("eng"),DQTagDic.tag.getIntR("eng_y")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("eng"),DQTagDic.tag.getIntR("eng_c")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("num"),DQTagDic.tag.getIntR("num")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("num"),DQTagDic.tag.getIntR("num_n")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("num"),DQTagDic.tag.getIntR("num_y")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("num"),DQTagDic.tag.getIntR("num_l")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("num"),DQTagDic.tag.getIntR("num_x")}); }
		{ list.add(index++, new int [] {DQTagDic.tag.getIntL("hanja"),DQTagDic.tag.getIntR("hanja")}); }
	}

	/**
	 * Insertion sort over pairs, moving each pair as a unit and ordering by left value, then by
	 * right: {5,1,3,2} becomes {3,2,5,1}.
	 */
	private void sort(int[] array) {
		
		int len=array.length;
		int temp=-1;
		int temp1=-1;
		for(int i=2; i < len-1; i+=2) {
			for(int j=i; j >= 2 && (array[j-2] > array[j] || (array[j-2] == array[j] && array[j-1] > array[j+1]) ) ; j-=2) {
				temp=array[j];
				temp1=array[j+1];
				array[j]=array[j-2];
				array[j+1]=array[j-1];				
				array[j-2]=temp;
				array[j-1]=temp1;				
			}
		}	
	}
	
	/**
	 * Sorts stored groups in place. getNum compares element order exactly, so afterwards a group
	 * is found again only if it is passed in the same sorted order.
	 */
	protected void sortTagSets() {
		int i;
		for(i=0; i<index; i++) {
			this.sort(list.get(i));			
		}
	}
	
	protected int getNum(int[] value) {
		if (value == null) {
			return -1;
		}
		
		if (list == null) {
			init();
		}
		
		int listsize=list.size();
		int valuelength=value.length;
		for (int i = 0; i < listsize; i++) {
			int[] listArr=list.get(i);
			if(listArr.length != valuelength) {
				continue;
			}
			else {
				int j;
				for(j=0; j<valuelength; j++) {
					if(value[j] != listArr[j]) {
						break;
					}
				}
				if(j == valuelength) {
					return i;
				}
			}
		}
		// Stores a copy, so the caller's array and the stored group do not affect each other.
		int[] value2=new int[value.length];
		System.arraycopy(value, 0, value2, 0, value.length);
		list.add(index++, value2);
		
		// index equals the list size here, so the group is appended and this is its number; a null
		// value returns -1 above, and a repeated group returns its existing number.
		return list.size()-1;
	}
	
	public int getTagNum(int group_id, int LorR, int index) {
		int[] t=list.get(group_id);	
		// LorR of 1 selects the left tag of the given pair, any other value selects the right; the
		// parameter index hides the field.
		return (LorR==1) ? t[index << 1] : t[(index << 1)+1];
	}
	
	public int getTagSetSize(int group_id) {
		return list.get(group_id).length >> 1;
	}
	
	public void printAllTagSet()  {
		int i,j,listsize,arrlength;
		if(list == null) {
			return;
		}
		
		listsize=list.size();
		
		for (i = 0; i < listsize; i++) {
			int[] arr=list.get(i);
			System.out.print("list(" + i + ")={");
			for(j=0, arrlength=arr.length; j<arrlength; j++) {
				System.out.print(arr[j]+",");
			}
			System.out.println("}");
			
		}
	}
	
	@Override
	public boolean isNull() {
		return false;
	}
	
	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, index);
		list.serialize(os);
	}
	
	@Override
	public void deserialize(InputStream is) throws IOException {
		index = ByteUtil.readInt(is);
		list = new TagSetList();
		list.deserialize(is);
	}
	
	@Override
	public Transmitable getInstance() {
		return new TagSet();
	}
}

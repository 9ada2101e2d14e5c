/*
 * Builds the binary dictionaries for both the Cotton (lite) and the full analyser from a text
 * source tree, and writes every result into one output folder under names taken from
 * JianaProperties. makeJianaDic runs the Cotton pass first and then the full pass. Each pass
 * compiles the user dictionary and then the system dictionary, strips compound-noun entries from
 * the system dictionary it just wrote, and then builds the compound-noun, preference and post
 * dictionaries, in that order. The steps pass data to each other only through files: the
 * compound-noun steps leave .tmp and .cn.* files beside the sources, and several outputs are also
 * copied under a second core name.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.MakeCnlist;
import com.seldatix.jiana.morph.MakeCottonCnlist;
import com.seldatix.jiana.morph.MakePostList;
import com.seldatix.jiana.morph.MakePreferList;
import com.seldatix.jiana.morph.MakeTempCnlist;
import com.seldatix.jiana.morph.RemoveCnListFromSdic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class JianaDicMaker {
	public static void compileJianaUserDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compileJianaUserDic: txtFolder = [" + txtFolder + "]");
		DQUniUserDic compiler = new DQUniUserDic();
		// Only files ending in .ks are registered for the user dictionary, while the system
		// dictionaries read .dic files.
		compiler.regist(txtFolder, ".ks", binFolder);
		String dcdFile = binFolder + "/" + JianaProperties.udic;

		FileOutputStream fos = new FileOutputStream(dcdFile);
		compiler.writeTo(fos);
		fos.close();
		
		// The same bytes are stored under a second name. Both passes call this method with the
		// same folders, so the full pass rewrites both files from identical input.
		copyFile(new File(dcdFile), new File(binFolder + "/" + JianaProperties.udic_core));
	}

	// Full
	public static void compileJianaFullSystemDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compileJianaFullSystemDic: txtFolder = [" + txtFolder + "]");
		// The constructor receives (total lines of all .dic files + 1) × 2 from
		// RegistDicUtil.getEntryCount. If the folder is not a directory or a file can't be read,
		// it receives 0.
		DQKimmoDic dc = new DQKimmoDic(RegistDicUtil.getEntryCount(txtFolder, ".dic"));
		// Entries are split on a single space here, whereas the compound-noun and preference lists
		// are split on tabs.
		dc.regist(txtFolder, ".dic", " ", binFolder);

		FileOutputStream fos = new FileOutputStream(new File(binFolder + "/" + JianaProperties.fsdic));
		dc.writeTo(fos);
		fos.close();
		
		copyFile(new File(binFolder + "/" + JianaProperties.fsdic), new File(binFolder + "/" + JianaProperties.fsdic_core));
	}

	// Lite
	public static void compileJianaLiteSystemDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compileJianaLiteSystemDic: txtFolder = [" + txtFolder + "]");
		
		// Uses the same sizing and space-separated input as the full system dictionary, but
		// compiles with DQUniDic into the lsdic file.
		DQUniDic ud = new DQUniDic(RegistDicUtil.getEntryCount(txtFolder, ".dic"));
		ud.regist(txtFolder, ".dic", " ", binFolder);

		FileOutputStream fos = new FileOutputStream(new File(binFolder + "/" + JianaProperties.lsdic));
		ud.writeTo(fos);
		fos.close();
		
		copyFile(new File(binFolder + "/" + JianaProperties.lsdic), new File(binFolder + "/" + JianaProperties.lsdic_core));
	}

	// Full: builds the compound noun lists from the .ks files
	static void makeFullCnList(String txtFolder, String binFolder) throws IOException {
		// listFiles gives no guaranteed order, so the .ks files are processed in whatever order
		// the file system returns them.
		File[] flist = new File(txtFolder).listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isFile() && flist[i].getName().endsWith(".ks")) {
				String infile = flist[i].getAbsolutePath();
				// Intermediate files are written next to each source, so the source folder must be
				// writable. For example, nouns.ks yields nouns.ks.tmp and nouns.ks.cn.full.
				String tmpfile = infile + ".tmp";
				String cnlistfile = binFolder + "/" + JianaProperties.cnlist;
				String cnfullfile = infile + ".cn.full";
				MakeTempCnlist.makeTempCnList(infile, tmpfile, "1", false);
				// Every .ks file is registered against the same cnlist path in binFolder.
				DQCnListDic.regist(tmpfile, cnlistfile);
				// When makeJianaFullDic reaches this call, the udic and fsdic of the full pass are
				// already in binFolder.
				MakeCnlist.makeCnList2(binFolder, tmpfile, cnfullfile);
			}
		}
	}

	// Lite: builds the compound noun lists from the .ks files
	static void makeLiteCnList(String txtFolder, String binFolder) throws IOException {
		File[] flist = new File(txtFolder).listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isFile() && flist[i].getName().endsWith(".ks")) {
				String infile = flist[i].getAbsolutePath();
				String tmpfile = infile + ".tmp";
				String cnlistfile = binFolder + "/" + JianaProperties.cnlist;
				String cnlitefile = infile + ".cn.lite";
				MakeTempCnlist.makeTempCnList(infile, tmpfile, "1", false);
				DQCnListDic.regist(tmpfile, cnlistfile);
				// Follows the same flow as makeFullCnList, but the Cotton builder writes a
				// .cn.lite file. Both passes use the same cnlist path, so the full pass's cnlist
				// is the one left afterwards.
				MakeCottonCnlist.makeCnList2(binFolder, tmpfile, cnlitefile, false);
			}
		}
	}

	// Full
	public static void compileJianaFullCompDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compileJianaFullCompDic: txtFolder = [" + txtFolder + "]");
		// This call must come first, because it produces the .cn.full files that are counted and
		// registered below.
		makeFullCnList(txtFolder, binFolder);
		// The suffix has no leading dot, so any file whose path ends in cn.full matches.
		DQUniCnDic dc = new DQUniCnDic(RegistDicUtil.getEntryCount(txtFolder, "cn.full"));
		boolean result = dc.regist(txtFolder, "cn.full", "\t");
		// If registration fails, nothing is written, and any fcndic from an earlier run stays in
		// place.
		if (!result) {
			return;
		}

		FileOutputStream fos = new FileOutputStream(binFolder + "/" + JianaProperties.fcndic);
		dc.writeTo(fos);
		fos.close();
	}

	// Lite
	public static void compileJianaLiteCompDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compileJianaLiteCompDic: txtFolder = [" + txtFolder + "]");
		makeLiteCnList(txtFolder, binFolder);
		DQUniCnDic dc = new DQUniCnDic(RegistDicUtil.getEntryCount(txtFolder, "cn.lite"));
		// Same as the full variant, but reads the .cn.lite files and writes lcndic.
		boolean result = dc.regist(txtFolder, "cn.lite", "\t");
		if (!result) {
			return;
		}

		FileOutputStream fos = new FileOutputStream(binFolder + "/" + JianaProperties.lcndic);
		dc.writeTo(fos);
		fos.close();
	}

	// Full
	public static void compileJianaFullPreDic(String txtFolder, String binFolder) throws IOException {
		String accJianaList, bigList, eojCount, partList;
		System.out.println("JianaDicMaker: compileJianaFullPreDic: txtFolder = [" + txtFolder + "]");
		accJianaList = txtFolder + "/prefer.list";
		bigList = txtFolder + "/big_prefer.list";
		eojCount = txtFolder + "/eoj_count.txt";
		partList = txtFolder + "/part_prefer.list"; 

		String dcdBigFile = binFolder + "/" + JianaProperties.f_big_predic;
		String dcdAccFile = binFolder + "/" + JianaProperties.f_acc_predic;
		String dcdPartFile = binFolder + "/" + JianaProperties.f_part_predic;
		
		// make acc + part
		RegistUniFullPreDic.compileAcc(accJianaList, dcdAccFile);
		// The acc and part dictionaries read only prefer.list and part_prefer.list respectively.
		RegistUniFullPartPreDic.compilePart(partList, dcdPartFile);
		
		// make big
		MakePreferList.makeFullList(binFolder, eojCount, bigList, 8, 150000);
		// big_prefer.list is generated from eoj_count.txt by the line just above, so compileBig
		// has to run after makeFullList. It reads prefer.list together with that file.
		RegistUniFullPreDic.compileBig(accJianaList, bigList, dcdBigFile);
		
		// Only the big preference dictionary gets a core copy.
		copyFile(new File(binFolder + "/" + JianaProperties.f_big_predic), new File(binFolder + "/" + JianaProperties.f_big_predic_core));
	}

	// Lite
	public static void compileJianaLitePreDic(String txtFolder, String binFolder) throws IOException {
		String accJianaList, bigList, eojCount, partList;
		System.out.println("JianaDicMaker: compileJianaLitePreDic: txtFolder = [" + txtFolder + "]");
		accJianaList = txtFolder + "/cotton_prefer.list";
		partList = txtFolder + "/cotton_part_prefer.list";
		bigList = txtFolder + "/cotton_big_prefer.list";
		eojCount = txtFolder + "/eoj_count.txt";

		String dcdBigFile = binFolder + "/" + JianaProperties.l_big_predic;
		String dcdAccFile = binFolder + "/" + JianaProperties.lpredic;
		String dcdPartFile = binFolder + "/" + JianaProperties.l_part_predic;
		
		// make acc + part
		RegistUniCottonPreDic.compileAcc(accJianaList, dcdAccFile);
		// The Cotton lists use the cotton_ prefix; eoj_count.txt is shared with the full pass.
		RegistUniCottonPartPreDic.compilePart(partList, dcdPartFile);

		// make big
		MakePreferList.makeCottonList(binFolder, eojCount, bigList, 150000);
		// Goes through the three-argument form of RegistUniCottonPreDic.main, which sizes the
		// dictionary from the line counts of both lists.
		RegistUniCottonPreDic.compileBig(accJianaList, bigList, dcdBigFile);
		
		copyFile(new File(binFolder + "/" + JianaProperties.l_big_predic), new File(binFolder + "/" + JianaProperties.l_big_predic_core));
	}

	// Lite Postdic
	public static void compileJianaLitePostDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compileJianaLitePostDic: txtFolder = [" + txtFolder + "]");
		String postList = txtFolder + "/cotton_post.list";
		String postListTemp = txtFolder + "/cotton_post_temp.list";
		String dcdFile = binFolder + "/" + JianaProperties.lpostdic;
		// The raw list is first rewritten into cotton_post_temp.list inside the source folder, and
		// that temporary file, not the original, is compiled.
		MakePostList.makePostList(postList, postListTemp);
		// If registration fails, makePostDcd calls System.exit, which also prevents the full pass
		// from running.
		RegistUniCottonPostDic.makePostDcd(postListTemp, dcdFile);
	}

	// Postdic
	public static void compilePostDic(String txtFolder, String binFolder) throws IOException {
		System.out.println("JianaDicMaker: compilePostDic: txtFolder = [" + txtFolder + "]");
		String iFile = txtFolder + "/post.list";
		String oFile = binFolder + "/" + JianaProperties.fpostdic;
		
		String tmpFile = txtFolder + "/post.list.tmp";
		// post.list.tmp is written into the source folder and is the file that is actually
		// compiled.
		MakePostList.makePostList(iFile, tmpFile);
		
		RegistUniPostDic.makePostDcd(tmpFile, oFile);
	}
	
	public static final void copyFile(File from, File to) throws IOException {
		// Opening an output stream on the source file would truncate it, so identical canonical
		// paths return early. Canonical form also treats dir/./a.dcd and dir/a.dcd as the same
		// file.
		if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
			return;
		}
		FileChannel source = new FileInputStream(from).getChannel();
		try {
			FileChannel dest = new FileOutputStream(to).getChannel();
			try {
				long size = source.size();
				// transferTo may move fewer bytes than requested, so the loop advances by each
				// call's count until size bytes have been sent.
				for (long n = 0; n < size; )
					n += source.transferTo(n, size - n, dest);
			} finally {
				// The nested finally blocks close the destination before the source, and still
				// close the source if opening the destination throws.
				dest.close();
			}
		} finally {
			source.close();
		}
	}
	
	public static void makeJianaCottonDic(String txtFolder, String binFolder) throws IOException {
		// udic
		compileJianaUserDic(txtFolder + "/" + "udic", binFolder);		
		
		// lsdic
		compileJianaLiteSystemDic(txtFolder + "/" + "sdic", binFolder);
		
		// Runs on the lsdic written just above and before the compound-noun dictionary is built;
		// it is given the COTTON label, where the full pass gives FULL.
		RemoveCnListFromSdic.removeCnListFromSdicByFolder(binFolder + "/" + JianaProperties.lsdic, txtFolder, "COTTON");
		
		// lcndic
		compileJianaLiteCompDic(txtFolder + "/" + "cndic", binFolder);

		// lpredic
		compileJianaLitePreDic(txtFolder + "/" + "grammar", binFolder);
		
		// lpostdic
		compileJianaLitePostDic(txtFolder + "/" + "grammar", binFolder);
	}
	
	public static void makeJianaFullDic(String txtFolder, String binFolder) throws IOException {		
		// udic
		compileJianaUserDic(txtFolder + "/" + "udic", binFolder);		
		
		// fsdic
		compileJianaFullSystemDic(txtFolder + "/" + "sdic", binFolder);
		
		// Runs on the freshly written fsdic, before fcndic is built.
		RemoveCnListFromSdic.removeCnListFromSdicByFolder(binFolder + "/" + JianaProperties.fsdic, txtFolder, "FULL");
		
		// fcndic
		compileJianaFullCompDic(txtFolder + "/" + "cndic", binFolder);

		// fpredic
		compileJianaFullPreDic(txtFolder + "/" + "grammar", binFolder);
		
		// fpostdic
		compilePostDic(txtFolder + "/" + "grammar", binFolder);
	}
	
	public static void makeJianaDic(String txtFolder, String binFolder) throws IOException {
		// Cotton runs first. Both passes write udic, its core copy and cnlist to the same
		// binFolder, so for those names the full pass's files are the ones that remain.
		makeJianaCottonDic(txtFolder, binFolder);
		makeJianaFullDic(txtFolder, binFolder);
	}
	
	public static void main(String[] args) throws FileNotFoundException, IOException {
		// Exactly two arguments are needed: the source root, whose udic, sdic, cndic and grammar
		// subfolders are read, and the output folder.
		if (args.length != 2) {
			System.out.println("USAGE: JianaDicMaker [JIANA_SRCDIR] [OUTPUT_DIR]");
			return;
		}
		
		makeJianaDic(args[0], args[1]);
	}
}

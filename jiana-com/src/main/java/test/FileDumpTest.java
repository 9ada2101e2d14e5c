/*
 * JUnit 3 regression test for both analyzers. Each test runs a dump program's main, which ignores
 * its arguments, and diffs the produced file in the working directory against a reference result
 * file. It asserts that no difference was found and then deletes the produced file.
 */
package test;

import com.seldatix.jiana.runner.Diff;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

public class FileDumpTest extends TestCase {
    public static final String jianaResultFileName = "result_jiana_original.txt";
    public static final String jianaCottonResultFileName = "result_jiana_cotton_original.txt";
    
    public FileDumpTest(){
        super();
    }
    protected void setUp() throws Exception {
        super.setUp();
    }
    protected void tearDown() throws Exception {
        super.tearDown();
    }
    
    public void testJiana() throws IOException {
        FileDumpJiana.main(null);
        // "result_full.txt" has to match FileDumpJiana.outputFile, because that is the file main
        // just wrote.
        Diff diff = new Diff("result_full.txt", jianaResultFileName);
        boolean dirtyFlag = diff.run();
        diff = null;
        System.gc();
        
        // The assertion comes before cleanFile, so when outputs differ the produced file is left
        // on disk for inspection.
        assertFalse(dirtyFlag);
        cleanFile("result_full.txt");
    }
    
    public void testJianaCotton() throws IOException {
        FileDumpJianaCotton.main(null);
        Diff diff = new Diff("result_cotton.txt", jianaCottonResultFileName);
        boolean dirtyFlag = diff.run();
        diff.clear();
        
        assertFalse(dirtyFlag);
        cleanFile("result_cotton.txt");
    }
    
    /**
     * Reports whether the delete succeeded instead of throwing, so a leftover file never fails the
     * test.
     */
    private void cleanFile(String filename) {
        File file = new File(filename);
        if (file != null && file.delete()) {
            System.out.println(filename + " is deleted.");
        } else {
            System.out.println("fail to delete " + filename);
        }
    }
}

/*
 * A command-line driver that decrypts a packaged job into a destination folder through the static
 * ImportBridevikJob API. main reads a key, a job path, a destination and optional DPI, JPEG
 * compression and bleed settings. It registers the key, then calls Init to get a reference id that
 * every later call takes. It loads the file, writes a thumbnail and decrypts, then prints timing
 * and closes the job. Exit runs whether or not the load succeeded. The other two static methods
 * are fixed-path test entry points that ignore their arguments.
 */
package com.bridevik.JobImporting;

import java.io.File;
import java.util.List;

public class RunJobImporting {

    /**
     * Takes the NotFoldedCards instance as an ExportPDF2JPG and converts pages.pdf in a fixed
     * local folder, writing its output back into that same folder.
     */
    public static void testExportOneFile(String[] args) {
        String jobFolder = new String("C:\\workspace\\test\\JobDropFolder\\2010Winter11");
        try {
            ExportPDF2JPG export = NotFoldedCards.getInstance();
            export.PDF_File2JPG_Files("pages.pdf", jobFolder, null, new File(jobFolder), true);
        } catch (ImportJobException e) {
            e.printStackTrace();
        }
    }

    public static void main1(String[] args) {
        String jobFolder = new String("C:\\workspace\\test\\JobDropFolder\\2010Winter11");
        new JobProperties();
        try {
            JobImporter job = new JobImporter();
            // Reads the job properties from the folder, then runs getJobFiles on the "/2"
            // subfolder with a fixed count of 2 pages.
            job.m_jobProperties.readPropertiesFromFile(new File(jobFolder));
            job.jobFolder = new File(jobFolder);
            int pageCount = 2;
            job.getJobFiles(jobFolder+"/2",pageCount);
        } catch (ImportJobException e) {
            e.printStackTrace();
        }
    }

    public static void main(String args[]) {
        long startTime,endTime,totalTime;
        startTime = System.currentTimeMillis();
        // This is always true, so main always takes the background-decrypt-and-poll branch below.
        boolean bMultiThread = true;
        // With fewer than three arguments, main prints usage and returns without touching the
        // import API.
        if (args.length < 3) {
            System.out.println("Please run with the following parameters:");
            System.out.println("java -jar JobImport.jar [key] [Bridevik job fullpath] [destination directory]");
        } else {
            String strKey = args[0];
            String strFullJobPath = args[1];
            String strDestDir = args[2];
            int err;
            // These are the defaults: 300 DPI, compression 75 and bleed kept. The optional fourth,
            // fifth and sixth arguments override them.
            int DPI = 300;
            int nLastRenderedPage = 0;
            int nCompression = 75;
            boolean bRemoveBleed = false;

            // get optional DPI, compression and bleed removal from command line parameters
            if (args.length >= 4 && null != args[3])
                DPI = Integer.parseInt(args[3]);
            // Integer.parseInt throws NumberFormatException on a non-numeric DPI or compression
            // argument, which ends main before Init is called.
            if (args.length >= 5 && null != args[4])
                nCompression = Integer.parseInt(args[4]);
            // Bleed is removed only when the sixth argument equals "true", ignoring case; any
            // other text leaves it false.
            if (args.length >= 6 && null != args[5])
                bRemoveBleed = args[5].compareToIgnoreCase("true") == 0;

            ImportBridevikJob.addDecryptionKey(strKey);
            // The key must be registered before Init; refID is the handle every call below depends
            // on.
            int refID = ImportBridevikJob.Init();
            ImportBridevikJob.setDPI(refID, DPI);
            ImportBridevikJob.setJpgCompression(refID, nCompression);

            // A result of 0 means the load succeeded. Any other value skips the thumbnail, the
            // decryption and endLoadFile.
            int res = ImportBridevikJob.startLoadFile(refID, strFullJobPath);
            if (0 == res) {
                ImportBridevikJob.setRemoveBleed(refID, bRemoveBleed);
                //get number of pages
                int numOfPages = ImportBridevikJob.getProperty_NumOfPages(refID);
                System.out.println("The job has " + numOfPages + " pages");

                // A thumbnail error is only reported and does not stop decryption. Codes other
                // than the three listed print nothing.
                err = ImportBridevikJob.getThumbnail(refID, strDestDir);
                if (err != 0) {
                    switch (err) {
                        case -20: // Can't create destination folder
                            System.out.println("Failed to create destination folder");
                            break;
                        case -14:
                            System.out.println("Thumbnail file 'PDF.jpg' already exist in destination folder");
                            break;
                        case -12:
                            System.out.println("getThumbnail Failed - check the security properties of destination folder");
                            break;

                        default:
                            break;
                    }
                }
                int format = ImportBridevikJob.getProperty_OutputType(refID);
                if (bMultiThread) {
                    //start running Decrypt in a second thread
                    err = ImportBridevikJob.startDecrypt(refID, strDestDir, format);
                    // The loop polls every 200 ms. It stops on status -1, 0 or 3. Status 2 keeps
                    // looping and prints its message on every poll.
                    while (true) {
                        try {
                            // An interrupt is printed and the loop keeps polling.
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        int nStatus = ImportBridevikJob.getDecryptingStatus(refID);

                        if (nStatus == -1) {
                            System.out.println("refID job cannot be found, please call 'Init' to initialize the job first.");
                            break;
                        } else if (nStatus == 0) {
                            System.out.println("no decryption is in progress");
                            break;
                        } else if (nStatus == 2)
                            System.out.println("decrypytion is done, utility is in copying process");
                        else if (nStatus == 3) {
                            System.out.println("decryption and copying processes are done");
                            break;
                        } else if (nStatus == 1) {
                            // wait for the next page to be rendered
                            ImportBridevikJob.waitForNextPage(refID);
                            //get the list of rendered files
                            List<RenderedJpgs> list = ImportBridevikJob.getListOfNewJpgFiles(refID);
                            // nLastRenderedPage holds the index of the first list entry not yet
                            // reported, so each entry is printed once across polls. If the list
                            // grows from 2 to 5 entries, indexes 2 to 4 are handled and the
                            // counter ends at 5. Entries with m_page of 0 or less still advance
                            // the counter but are not printed.
                            if (list != null) {
                                //check what pages were recently rendered
                                while (list.size() > nLastRenderedPage) {
                                    RenderedJpgs currPage = list.get(nLastRenderedPage);
                                    if (currPage.m_page > 0) {
                                        System.out.println("decrypt page #" + currPage.m_page + " of " + ImportBridevikJob.getDecryptedFile(refID));
                                        System.out.println("To " + currPage.m_strJpgFile);
                                    }
                                    nLastRenderedPage++;
                                }
                            }
                        }
                    }
                    //results of the decryption
                    err = ImportBridevikJob.getDecryptionResults(refID);
                } else {
                    //regular decryption
                    err = ImportBridevikJob.decrypt(refID, strDestDir, format);
                }

                // Timing output and endLoadFile follow either decryption path, and only after a
                // successful load.
                ImportBridevikJob.printTimingData(refID);
                res = ImportBridevikJob.endLoadFile(refID);
            }
            ImportBridevikJob.Exit();
            // The elapsed milliseconds cover everything from the start of main, including Init,
            // the load and the thumbnail.
            endTime   = System.currentTimeMillis();
            totalTime = endTime - startTime;
            System.out.println("Total time for whole decryption to run: " + totalTime);
        }
    }

}

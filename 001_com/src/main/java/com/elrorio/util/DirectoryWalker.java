package com.elrorio.util;

import java.io.File;
import java.util.Enumeration;

/**
 *<pre>
 *
 * <b>To create an Enumeration of a directory:</b>
 *
 * DirectoryWalker dw = new DirectoryWalker(rootDirectory, filenamePattern,
 *                                          isRecursive, incDirNames,
 *                                          isMatchFullPath);
 * Enumeration walker
 *     = (Enumeration)dw;
 *
 * // enumeration
 * while(walker.hasMoreElements())
 * {
 *     File file = (File)walker.nextElement();
 * }
 *
 *</pre>
 *
 *  Essentially, this takes a directory and returns all files
 *  below that directory that match the specified pattern.
 *  If isMatchFullPath is false, then only the name portion
 *  of the file (ie, the file name without the path) is matched
 *  against. The isRecursive flag determines if all directories
 *  below the start directory should be included in the
 *  enumeration. The incDirNames flag determines if the names
 *  of the directories that are found should be included in
 *  the enumeration.<br>
 *  <br>
 *  The whole name has to match the pattern.
 *
 *  <pre>
 *    "*" matches any sequence of characters of 0 or more.
 *    "?" matches any single character.
 *    "|" means that any of the patterns separated by | can match.
 *  </pre>
 **/
public class DirectoryWalker implements Enumeration
{

    private static final String[] messages;

    static boolean verbose = false;
    public static int MAX_DIR_DEPTH = 100;
    public static int MAX_DIR_ENTRIES = 1000;

    // The original root path
    String rootPath = null;
    // The current dir path NOT relative to rootPath
    String currentPath = null;
    // The current dir depth
    int depth = 0;
    // The current dir list files indexes
    int[] indexes = new int[MAX_DIR_DEPTH];
    // The entries of the current dir
    String[] entries;
    // The pattern to look for in filenames
    String pattern;
    // Recurse directory tree
    boolean recurse;
    // Include directories in file list
    boolean includeDirectories;
    // Match the pattern against the full path instead of the name
    boolean matchFullPath;
    // Whether a next file is available
    boolean hasPending = false;
    // The next file to return
    File nextFile = null;
    // Whether the next file still has to be searched for
    boolean needsAdvance = true;

    static
    {
        char[][] obfuscationKey = {
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'},
                {106, 82, 49, '\b', '\016'}
        };

        String[] str = new String[obfuscationKey.length];
        String strTmp = "";
        char[] charTmp = strTmp.toCharArray();
        int len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[0][i % 5]);
        }
        str[0] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[1][i % 5]);
        }
        str[1] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[2][i % 5]);
        }
        str[2] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[3][i % 5]);
        }
        str[3] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[4][i % 5]);
        }
        str[4] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[5][i % 5]);
        }
        str[5] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[6][i % 5]);
        }
        str[6] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[7][i % 5]);
        }
        str[7] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[8][i % 5]);
        }
        str[8] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[9][i % 5]);
        }
        str[9] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[10][i % 5]);
        }
        str[10] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[11][i % 5]);
        }
        str[11] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[12][i % 5]);
        }
        str[12] = new String(charTmp).intern();
        strTmp = "";
        charTmp = strTmp.toCharArray();
        len = charTmp.length;
        for (int i = 0; i < len; i++)
        {
            charTmp[i] = (char) (charTmp[i] ^ obfuscationKey[13][i % 5]);
        }
        str[13] = new String(charTmp).intern();


        messages = str;
    }

    /**
     * Constructor
     */
    public DirectoryWalker(String rootPathName, String matchPattern,
                           boolean recurse, boolean incDirNames,
                           boolean matchFullPath)
    {
        File root = new File(rootPathName);
        try
        {
            this.rootPath = root.getCanonicalPath();
        }
        catch (Exception e)
        {
            System.err.println(messages[6]);
            this.rootPath = root.getAbsolutePath();
        }
        this.currentPath = new String(this.rootPath);
        for (int i = 0; i < MAX_DIR_DEPTH; i++)
            indexes[i] = 0;
        this.pattern = new String(matchPattern);
        this.recurse = recurse;
        this.includeDirectories = incDirNames;
        this.matchFullPath = matchFullPath;

        File rootDir = new File(rootPath);
        entries = rootDir.list();

        if (verbose)
        {
            try
            {
                System.out.print(messages[7] + rootDir.getCanonicalPath());
            }
            catch (Exception e)
            {
                System.err.println(messages[6]);
                System.out.println(messages[8] +
                        rootDir.getAbsolutePath());
            }
            System.out.print(recurse ? messages[5] : "");
            System.out.print(incDirNames ? messages[4] : "");
            System.out.print(matchFullPath ? messages[2] : "");
            System.out.print(messages[3]);
            System.out.print(entries.length);
            System.out.println(messages[1]);
            System.out.println(messages[0] + matchPattern);
        }
    }

    /**
     * Enumeration methods
     */
    public Object nextElement()
    {
        if (needsAdvance)
        {
            advance();
        }
        needsAdvance = true;
        return (nextFile);
    }

    public boolean hasMoreElements()
    {
        if (needsAdvance)
        {
            advance();
        }
        return (hasPending);
    }

    // Matches a name against the pattern: '?' matches one character,
    // '*' any run of characters, '|' separates alternative patterns
    public boolean matchesPattern(String pattern, String pathName)
    {
        int m = 0;
        while (true)
        {
            int t = 0;
            while (true)
            {
                boolean nameDone = t >= pathName.length();
                boolean patternDone = m >= pattern.length() ||
                        pattern.charAt(m) == '|';
                if (nameDone && patternDone)
                    return true;
                // a '*' may still match the empty rest of the name
                if (!patternDone && (!nameDone || pattern.charAt(m) == '*'))
                {
                    if (pattern.charAt(m) == '?')
                    {
                        m++;
                        t++;
                        continue;
                    }
                    if (pattern.charAt(m) == '*')
                    {
                        // Recursively try all possible combinations against
                        // the rest of this alternative only
                        m++;
                        int end = pattern.indexOf('|', m);
                        String rest = pattern.substring(m,
                                end == -1 ? pattern.length() : end);
                        for (int i = pathName.length(); i >= t; i--)
                            if (matchesPattern(rest, pathName.substring(i)))
                                return true;
                    }
                    else if (pattern.charAt(m) == pathName.charAt(t))
                    {
                        m++;
                        t++;
                        continue;
                    }
                }
                // On failure to match, check for OR
                m = pattern.indexOf('|', m);
                if (m == -1)
                    return false;
                m++;
                break; // Start over with next phrase
            }
        }
    }

    // Searches for the next entry to return, walking into and out of
    // directories as needed
    private void advance()
    {
        boolean found = false;

        if (verbose)
            System.out.println(messages[10] + currentPath);

        while (found != true)
        {
            if (depth == -1)
            {
                // There are no more files in the tree
                nextFile = null;
                hasPending = false;
                needsAdvance = false;
                break;
            }
            if (!needsAdvance)
                return;

            // Notify if verbose
            if (verbose)
            {
                System.out.println(messages[9] + currentPath);
                System.out.println(messages[11] +
                        Integer.toString(depth));
                System.out.println(messages[0] + pattern);
                System.out.println(messages[12] +
                        Integer.toString(indexes[depth]));
            }

            // Have we scanned the files at the current depth
            if (entries == null || indexes[depth] == entries.length)
            {
                depth--;
                if (depth < 0)
                {
                    // There are no more files in the tree
                    nextFile = null;
                    hasPending = false;
                    needsAdvance = false;
                    break;
                }

                // Go back to the parent directory
                if (currentPath.endsWith(File.separator))
                    currentPath = currentPath.substring(
                            0, currentPath.length() - File.separator.length());
                currentPath = currentPath.substring(
                        0, currentPath.lastIndexOf(File.separator));
                entries = (new File(currentPath)).list();

                continue;
            }

            String fileName = entries[indexes[depth]];
            File file = new File(currentPath + File.separator +
                    entries[indexes[depth]]);
            if (verbose)
                System.out.println(messages[13] + currentPath +
                        File.separator +
                        entries[indexes[depth]]);

            // Directories are not matched against the pattern
            boolean isDirectory = file.isDirectory();
            if (isDirectory)
            {
                // A directory that leads back into the walk, as a link to
                // an ancestor does, is not entered again
                boolean enter = recurse && !isOnWalkPath(file);
                // Skip directories when neither recursing nor
                // returning directory names
                if (!enter && !includeDirectories)
                {
                    indexes[depth]++;
                    continue;
                }
                // Recurse without returning the directory itself
                if (enter && !includeDirectories)
                {
                    try
                    {
                        currentPath = file.getAbsolutePath();
                    }
                    catch (Exception e)
                    {
                        System.err.println(messages[6]);
                        currentPath = file.getAbsolutePath();
                    }
                    indexes[depth]++;
                    depth++;
                    indexes[depth] = 0;
                    entries = (new File(currentPath)).list();
                    continue;
                }
                // Return the directory and move into it, so the next
                // call continues inside of it
                if (enter && includeDirectories)
                {
                    try
                    {
                        currentPath = file.getAbsolutePath();
                    }
                    catch (Exception e)
                    {
                        currentPath = file.getAbsolutePath();
                    }
                    indexes[depth]++;
                    nextFile = file;
                    needsAdvance = false;
                    hasPending = true;
                    found = true;
                    //expand
                    depth++;
                    indexes[depth] = 0;
                    entries = (new File(currentPath)).list();
                    return;
                }
                // Return the directory without moving into it
                if (!enter && includeDirectories)
                {
                    indexes[depth]++;
                    nextFile = file;
                    needsAdvance = false;
                    hasPending = true;
                    found = true;
                    return;
                }
            }

            // It's not a dir so it needs to match the pattern
            boolean matched = false;
            if (matchFullPath)
                matched =
                        matchesPattern(new String(pattern), file.getPath());
            else
                matched =
                        matchesPattern(new String(pattern), file.getName());

            if (!matched)
            {
                // File doesn't match pattern
                indexes[depth]++;
                continue;
            }

            // This is the next file we are going to return
            indexes[depth]++;
            nextFile = file;
            needsAdvance = false;
            hasPending = true;
            found = true;
            return;
        }
    }

    // Whether a directory is the current directory or one of its parents
    private boolean isOnWalkPath(File dir)
    {
        try
        {
            String target = dir.getCanonicalPath();
            for (File walked = new File(currentPath); walked != null;
                 walked = walked.getParentFile())
                if (walked.getCanonicalPath().equals(target))
                    return true;
        }
        catch (Exception e)
        {
            System.err.println(messages[6]);
        }
        return false;
    }
}

/*
 * Wraps file operations on the external storage root: creating files and directories, existence,
 * timestamp and delete checks, listing image files, copying a stream to a file, and unpacking a
 * zip archive. Every path is built by joining SDcardRoot, a directory string and a file name with
 * no separator added between the last two, so callers pass directories with a trailing separator,
 * e.g. "maps/" and "a.db". write2SDcard relies on createdir and createFileInSDCard running first,
 * in that order, before it streams bytes.
 */
package com.prirevel.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Read once when the object is built and always ends in a separator, so relative directories
     * are appended directly.
     */
    private String SDcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
    .concat(File.separator);

    public FileUtil() {

    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File createFileInSDCard(String fileName,String dir) throws IOException {
        // java.io.File drops the trailing separator, so dir "maps/" and name "a.db" give
        // root/maps/a.db; the result of createNewFile is ignored, so an existing file is returned
        // unchanged, and a missing parent directory makes it throw IOException.
        File file = new File(SDcardRoot + dir + fileName + File.separator);
        file.createNewFile();
        return file;
    }

    /**
     * 创建SD卡的目录
     */
    public File createdir(String dir){
        // mkdir creates only the last path segment and its boolean result is ignored, so the
        // returned File may not exist on disk.
        File dirFile = new File(SDcardRoot + dir+ File.separator);
        dirFile.mkdir();
        return dirFile;
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExit(String fileName,String path){
        File file = new File(SDcardRoot+path+fileName);
        return  file.exists();
    }

    /**
     * 判断SD卡上的文件夹是否存在
     */
    public boolean isFileDirExit(String path){
        File file = new File(SDcardRoot + path);
        return  file.exists();
    }

    /**
     *  判断图片
     */
    public boolean getImageFile(String fName) {
        boolean re;
        // Takes the text after the last dot and lowercases it, so "IMG.JPG" yields "jpg"; with no
        // dot, lastIndexOf gives -1 and the whole name is compared, so a bare "png" also counts.
        String end=fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("jpg")||end.equals("gif")||end.equals("png")||end.equals("jpeg")||end.equals("bmp") ){
            re = true;
        } else {
            re = false;
        }
        return re;
    }

    /**
     * 从指定的文件目录下获取文件list
     */
    public List<String> getPicFromSD(String path){
        List<String> filelist = new ArrayList<String>();
        File file = new File(SDcardRoot + path);
        if(file.exists()){
            File[] files = file.listFiles();
            if (files.length <= 0) {
                return filelist;
            }
            // Only direct children are checked, with no recursion, and full paths are added in the
            // order listFiles returns them.
            for (int i = 0; i < files.length; i++) {
                File temp = files[i];
                // 过滤出只是图片的数据
                if(this.getImageFile(temp.getPath())){
                    filelist.add(temp.getPath());
                }
            }
        }
        return filelist;
    }

    public long lastFileModified(String fileName,String path){
        File file = new File(SDcardRoot+path+fileName);
        // Returns 0 when the file does not exist, so callers cannot tell a missing file from one
        // stamped at the epoch.
        return  file.lastModified();
    }

    /**
     * 删除SD卡上的文件
     */
    public boolean delFile(String fileName,String path){
        File file = new File(SDcardRoot+path+fileName);
        // Returns false when nothing was deleted, for example when the file is absent.
        return  file.delete();
    }

    /**
     * Copies the stream in 4 KB chunks; any exception is printed and swallowed, so the result can
     * be null when creation failed or a partly written file when reading failed. Only the output
     * is closed here, so the caller still owns the input stream.
     */
    public File write2SDcard(String fileName, String dir,InputStream input){
        OutputStream output = null;
        File file = null;
        try{
            this.createdir(dir);
            file = createFileInSDCard(fileName, dir);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];// 每次存4K
            int temp;
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch(IOException ex){
                ex.printStackTrace();
            }
        }
        return  file;
    }

    /**
     * Unpacks entries one at a time into sDestPath + entry name; sDestPath needs a trailing
     * separator, because without one "out" + "a.txt" becomes "outa.txt", which fails the
     * containment check below and is skipped.
     */
    public void Ectract(String sZipPathFile,String sDestPath) {
        try {
            FileInputStream fins = new FileInputStream(sZipPathFile);
            ZipInputStream zins = new ZipInputStream(fins);
            ZipEntry ze = null;
            byte[] ch = new byte[8192];
            while ((ze = zins.getNextEntry()) != null) {
                File zfile = new File(sDestPath + ze.getName());
                // 跳过会解压到目标目录之外的条目
                if (!zfile.getCanonicalPath().startsWith(new File(sDestPath).getCanonicalPath() + File.separator)) {
                    zins.closeEntry();
                    continue;
                }
                File fpath = new File(zfile.getParentFile().getPath());
                if (ze.isDirectory()) {
                    if (!zfile.exists())
                        zfile.mkdirs();
                    zins.closeEntry();
                } else {
                    // Parent directories are created for file entries because an archive may list
                    // a file before its directory entry, or omit that entry entirely.
                    if (!fpath.exists())
                        fpath.mkdirs();
                    FileOutputStream fouts = new FileOutputStream(zfile);
                    int i = 0;
                    while ( (i = zins.read(ch)) != -1) {
                        fouts.write(ch, 0, i);
                    }
                    zins.closeEntry();
                    fouts.close();
                }
            }
            fins.close();
            zins.close();
        } catch (Exception e) {
            // The first error ends extraction; entries already written stay on disk.
            System.err.println("Extract error:" + e.getMessage());
        }
    }

}

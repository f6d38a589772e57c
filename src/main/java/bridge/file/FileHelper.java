/*
 * Lists, deletes, measures free space for, and sets permissions on local files. listFiles
 * delegates to listFilesFiltered, which walks a directory, optionally recursing, and passes each
 * entry through addIfMatching into a sorted set. deletePath guards its input and delegates to
 * deleteRecursively. No state is shared between calls.
 */
package bridge.file;

import android.os.StatFs;

import app.util.Strings;
import log.Console;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * ファイル操作などユーティリティクラス.<br>
 *
 */
public class FileHelper {
    /** File type: 指定なし */
    public static final int TYPE_ALL = 1;
    /** File type: ファイル */
    public static final int TYPE_FILE = 2;
    /** File type: ディレクトリ */
    public static final int TYPE_DIR = 3;

    /**
     * File Type が合致するか確認し、合致する場合のみリストに追加する
     */
    private static void addIfMatching( int fileType, File aFile, TreeSet<File> aTree ) {
        // Cases that keep the entry break out to the add below; rejecting cases return early, as
        // does any type other than the three constants.
        switch ( fileType ) {
            case TYPE_ALL:
                // 全てを格納
                break;
            case TYPE_FILE:
                // ファイルのみ格納
                if ( aFile.isFile() ) {
                    break;
                } else {
                    return;
                }
            case TYPE_DIR:
                // ディレクトリのみ格納
                if ( aFile.isDirectory() ) {
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        aTree.add( aFile );
    }

    /**
     * パスが示すディレクトリの空き容量が、必要容量に満たないか
     * @param aPath 確認対象パス
     * @param aRequiredBytes 必要容量（Byte）
     * @return true:必要容量を確保できない（パスが空の場合も true）
     */
    public static boolean isSpaceInsufficient( String aPath, long aRequiredBytes ) {
        if ( Strings.isEmptyOrNull( aPath ) ) {
            return true;
        }

        StatFs stat = new StatFs( aPath );
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        // Both sides are truncated to whole KiB before comparing. With 1100 bytes free and 1500
        // required, both become 1, so 1 > 1 is false and space counts as sufficient; a requirement
        // under 1024 bytes is never insufficient.
        long kb = bytesAvailable / 1024;
        long requiredKb = aRequiredBytes / 1024;
        return ( requiredKb > kb );
    }

    /**
     * 指定ディレクトリ内のファイル/ディレクトリ一覧を取得する<br>
     * {@link File#listFiles} と異なり、指定のファイルタイプのみ取得可能
     *
     * @param aDirectory 対象ディレクトリ
     * @param aFileType  取得対象のファイルタイプ
     * @return ファイル/ディレクトリの配列
     */
    public static File[] listFiles( String aDirectory, int aFileType ) {
        return listFilesFiltered( aDirectory, aFileType, false );
    }

    /**
     * 指定ディレクトリ内のファイル/ディレクトリ一覧を再帰的に取得する<br>
     * {@link File#listFiles} と異なり、指定のファイルタイプのみ取得可能
     *
     * @param aDirectory 対象ディレクトリ
     * @param aFileType  取得対象のファイルタイプ
     * @param aRecursive true : 再帰的に取得 false : 直下のみ取得
     * @return ファイル/ディレクトリの配列
     */
    public static File[] listFilesFiltered( String aDirectory, int aFileType, Boolean aRecursive ) {
        // A TreeSet keeps the result sorted by path and holds each entry once.
        TreeSet<File> tmpTree = new TreeSet<File>();

        if ( aDirectory == null ) {
            throw new IllegalArgumentException( "is not directory" );
        }
        // The type is checked before the directory, so a bad type is reported even for a missing
        // path.
        if ( aFileType != TYPE_ALL && aFileType != TYPE_FILE && aFileType != TYPE_DIR ) {
            throw new IllegalArgumentException( "paramator error(type)" );
        }

        File dir = new File( aDirectory );
        if ( !dir.isDirectory() ) {
            throw new IllegalArgumentException( dir.getAbsolutePath() + " is not directory" );
        }

        // An unreadable directory lists as empty.
        File[] fileList = dir.listFiles();
        if ( fileList == null ) {
            fileList = new File[0];
        }
        for ( int i = 0; i < fileList.length; i++ ) {
            File file = fileList[i];

            addIfMatching( aFileType, file, tmpTree );

            // Recursion follows every subdirectory whatever the file type, so TYPE_FILE still
            // returns files at all depths; aRecursive is unboxed here and must not be null.
            if ( aRecursive && file.isDirectory() ) {
                tmpTree.addAll( Arrays.asList( listFilesFiltered( file.getAbsolutePath(), aFileType, aRecursive ) ) );
            }
        }

        File[] returns = new File[tmpTree.size()];
        tmpTree.toArray( returns );

        return returns;
    }

    /**
     * ディレクトリを再帰的に削除する
     * @param node 削除するノード
     * @return true: 削除に成功, false: 削除に失敗
     */
    private static boolean deleteRecursively(final File node) {
        // A missing node counts as failure here; deletePath handles the missing case before
        // calling.
        if (node == null || !node.exists()) {
            return false;
        }
        // ファイルが存在する場合
        if (node.isFile()) {
            return node.delete();
        }
        // ディレクトリの場合
        final File[] files = node.listFiles();
        // Child results are ignored; if any child survives, the final directory delete fails and
        // returns false.
        for (File tmp : files) {
            deleteRecursively(tmp);
        }
        return node.delete();
    }

    /**
     * 指定したパスを削除する
     * @param aPath 削除するパス（ファイル or ディレクトリ）
     * @return true：削除成功（or 存在しない場合）、false:削除失敗
     */
    public static boolean deletePath( final String aPath ) {
        if ( Strings.isEmptyOrNull( aPath ) ) {
            return false;
        }
        try {
            File file = new File( aPath );
            // An absent path is treated as already deleted and returns true, whereas a null or
            // empty path returns false.
            if ( file.exists() ) {
                return deleteRecursively(file);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * ファイルもしくはディレクトリの権限を修正する<br>
     * android.os.FileUtils#setPermissions をリフレクション経由で実行する
     *
     * @param file 対象ファイル
     * @return true: 実行完了, false: 例外発生
     */
    public static boolean setPermissions( File file ) {
        // ファイルはnull可
        try {
            Class<?> fileUtils = Class.forName( "android.os.FileUtils" );
            // Looks up the static setPermissions taking a String and three ints; a missing class
            // or method lands in the catch and returns false.
            Method setPermissions = fileUtils.getMethod( "setPermissions", new Class[] { String.class, int.class, int.class, int.class } );

            int rv = 0;
            int rvDir = 0;
            // With a null or missing file nothing is changed, yet the method logs zero codes and
            // returns true.
            if ( file != null && file.exists() && file.getPath() != null ) {
                // ファイルを使う場合はファイル名を除いたパスでディレクトリを変更しておく
                String dirPath = file.getAbsoluteFile().getParent();
                // The parent directory is set first, then the file, both to octal 0755 (owner
                // read-write-execute, others read-execute); the result codes are only logged, not
                // checked.
                rvDir = ((Integer) setPermissions.invoke( null, dirPath, 0755, -1, -1 )).intValue();
                rv = (Integer) setPermissions.invoke( null, file.getPath(), 0755, -1, -1 );
            }
            Console.getInstance().println( "FileUtils.setPermissions rv=" + rv + " rvDir=" + rvDir );
            return true;
        } catch ( Throwable t ) {
            t.printStackTrace();
            return false;
        }
    }

}

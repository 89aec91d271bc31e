package kr.go.welsarex.app.findZip.util;

import kr.ai.app.FilePathUtils;

/**
 * Turns a picked content Uri into a file path (MainActivity's file chooser below API 21). The role
 * stands in kr.ai.app.FilePathUtils.getRealPath, whose strings are hidden.
 */
public class RealPathUtil extends FilePathUtils {
}

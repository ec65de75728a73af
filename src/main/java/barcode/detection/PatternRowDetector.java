/*
 * Finds regions in a bit matrix bounded by a start bar pattern (module widths 8,1,1,1,1,1,1,3) and
 * a stop pattern, and tracks each pattern down the rows it spans. detect calls detectRows, which
 * calls findRow repeatedly. findRow runs findRowPoints once per pattern, which scans rows with
 * findPattern, scored by patternMatchVariance. If nothing is found, the search repeats on a
 * flipped clone.
 */
package barcode.detection;

import com.google.zxing.ResultPoint;
import com.google.zxing.c_2;
import com.google.zxing.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.BitGrid;

/**
 * Detects start and stop pattern rows in a bit matrix.
 */
public final class PatternRowDetector {

  private static final int[] startPattern = new int[]{8,1,1,1,1,1,1,3};
  private static final int[] stopPattern = new int[]{7,1,1,3,1,1,1,2,1};

  /**
   * findRowPoints gives top begin, top end, bottom begin and bottom end; the start pattern fills
   * slots 0, 4, 1, 5 and the stop pattern 6, 2, 7, 3, so 0 to 3 are outer corners.
   */
  private static final int[] leftRowIndices = new int[]{0,4,1,5};
  private static final int[] rightRowIndices = new int[]{6,2,7,3};

  private static void mapToIndices(ResultPoint[] dest, ResultPoint[] src, int[] indices){
      for (int i = 0; i < indices.length; i++) {
          dest[indices[i]] = src[i];
      }
  }

  /**
   * In forward mode, it keeps going after each row from that row's top-right corner, or from the
   * start pattern's top end when no stop was found; otherwise it returns after the first row.
   */
  private static List<ResultPoint[]> detectRows(boolean forward, BitGrid matrix){
      List<ResultPoint[]> foundRows = new ArrayList<ResultPoint[]>();

      int startRow = 0;
      int startColumn = 0;
      boolean foundSinceReset = false;
      while (true){
          boolean rowFound = false;

          if (startRow < matrix.getHeight()){
              ResultPoint[] patternRow = findRow(matrix, startRow, startColumn);

              // The four points from one findRowPoints call are all set or all null, so if a row
              // is found here, slot 2 or slot 4 is set below.
              if (patternRow[0] != null || patternRow[3] != null){
                  rowFound = true;
                  foundRows.add(patternRow);
                  if (!forward){
                     break;
                  }
                  foundSinceReset = true;
                  if (patternRow[2] != null){
                    startColumn = (int) patternRow[2].getX();
                    startRow = (int)patternRow[2].getY();
                  }
                  else {
                    startColumn = (int)patternRow[4].getX();
                    startRow = (int)patternRow[4].getY();
                  }
              }
          }
          if (!rowFound){
            // When nothing is found, the search ends once the rows run out or nothing was found
            // since the last jump; otherwise it resumes 5 rows below the lowest bottom corner, so
            // a bottom at 120 resumes at 125.
            if (startRow >= matrix.getHeight() || !foundSinceReset)
                break;

            int maxY = startRow;
            for (ResultPoint[] row : foundRows){
                if (row[1] != null)
                    maxY = (int)Math.max(maxY, row[1].getY());

                if (row[3] != null)
                    maxY = Math.max(maxY, (int)row[3].getY());
            }

            // continue below the lowest row found so far
            startRow = maxY + 5;
            startColumn = 0;
            foundSinceReset = false;
          }
      }
      return foundRows;
  }

  public static DetectionResult detect(c_2 image, Map<d_2, ?> hints, boolean forward) {
    BitGrid matrix = image.a();

    List<ResultPoint[]> foundRows = detectRows(forward, matrix);

    // flip the matrix in case no rows have been found
    if (foundRows.isEmpty()){
        // The flip is applied to a clone, not to the matrix taken from image, and the result
        // carries the clone.
        matrix = matrix.clone();
        matrix.flip();

        foundRows = detectRows(forward, matrix);
    }

    return new DetectionResult(matrix, foundRows);
  }


  /**
   * Returns the begin and end x of the first window of alternating runs on row y that matches
   * pattern, or null. counters is zeroed first, so callers reuse one array. Within the loop, end
   * is the first x past the window; at the range end, it is maxx-1.
   */
  private static int[] findPattern(BitGrid matrix, int x, int y, int maxx, boolean isWhite, int[] pattern, int[] counters) {
      int test = 0;
      // back up over at most 3 set pixels to the left
      Arrays.fill(counters, 0, counters.length, 0);
      while (matrix.get(x,y)&&x>0){
          if(test++>=3)
              break;
          x--;
      }

    int patternLength = pattern.length;
    int counterPosition = 0;
    int patternStart = x;
    for (int xx = x; xx < maxx; xx++) {
      if (matrix.get(xx,y) ^ isWhite ) {
          counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
            float bestVariance = patternMatchVariance(counters, pattern, 0.8f);
            if (bestVariance < 0.42f) {
            return new int[]{patternStart, xx};
          }
          // A failed full window slides by two runs, one set and one unset, so it still begins on
          // a set run.
          patternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, patternLength - 2);
          counters[patternLength - 2] = 0;
          counters[patternLength - 1] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite ^= true;
      }
    }
    // check a pattern that runs up to the end of the range
    if (counterPosition == patternLength - 1) {
        float bestVariance = patternMatchVariance(counters, pattern, 0.8f);
        if (bestVariance < 0.42f) {
        return new int[]{patternStart, maxx-1};
      }
    }
    return null;
  }

  /**
   * Scans rows startRow, +5, +10 and so on for the pattern, then walks up to the first row that
   * shows it. From there it follows the pattern down while both edges stay within 4 pixels of the
   * previous row. The result is four corner points or four nulls.
   */
  private static ResultPoint[] findRowPoints(BitGrid matrix, int maxY, int maxX, int startRow, int startColumn, int[] pattern){
      ResultPoint[] points = new ResultPoint[4];
      int[] startRange = null;
      int[] counters = new int[pattern.length];
      boolean foundStart = false;

      // search from the top, check every 5th row
      while (startRow < maxY){
            startRange = findPattern(matrix, startColumn, startRow, maxX, false, pattern, counters);
            if (startRange != null) {
                // make sure it is a start point and find the first row
                while (startRow > 0){
                    int[] nextRange = findPattern(matrix, startColumn, startRow-1, maxX, false, pattern, counters);
                    if (nextRange==null){
                        break;
                    }
                    startRange = nextRange;
                    startRow--;
                }
                points[0] = new ResultPoint(startRange[0], startRow);
                points[1] = new ResultPoint(startRange[1], startRow);
                foundStart=true;
                break;
            }
            startRow+=5;
      }

      int currentRow = startRow + 1;

    if (foundStart){
        int[] previousRange = new int[] {(int)points[0].getX(), (int)points[1].getX()};

        int gapCounter = 0;

        //look for the stop
        for (; currentRow < maxY; currentRow++){
            int[] nextRange = findPattern(matrix, previousRange[0], currentRow, maxX, false, pattern, counters);

            if (nextRange != null && Math.abs(previousRange[0] - nextRange[0]) < 5 &&
                Math.abs(previousRange[1] - nextRange[1]) < 5)
            {
                previousRange = nextRange;
                gapCounter = 0;
            } else {
                // Up to 26 consecutive misses are bridged, the 27th ends tracking, and any match
                // resets the count.
                if (gapCounter>25){
                      break;}
                gapCounter++;
            }
        }

        // step back over the rows that did not match
        currentRow -= gapCounter + 1;
        // With a last match at row 80 and misses up to row 107, the loop breaks at 107 with a
        // count of 26, and 107 - 27 gives 80.
        points[2] = new ResultPoint(previousRange[0], currentRow);
        points[3] = new ResultPoint(previousRange[1], currentRow);
    }

    // Runs spanning fewer than 10 rows, such as top 40 and bottom 48, are discarded; with no start
    // found, currentRow is startRow + 1.
    if (currentRow-startRow<10){
        for(int i = 0; i < 4; i++) {
            points[i] = null;
        }
    }

    return points;
  }

  private static ResultPoint[]  findRow(BitGrid matrix, int y, int x) {
    int maxY = matrix.getHeight();
    int maxX = matrix.getWidth();

    ResultPoint[] points = new ResultPoint[8];


    // first find the start line

    ResultPoint[] startRowPoints = findRowPoints(matrix, maxY, maxX, y, x, startPattern);
    mapToIndices(points, startRowPoints, leftRowIndices);

    // The stop search starts at the start pattern's top end on its top row; if no start was found,
    // it uses the caller's position instead.
    if (points[4] != null){
        x = (int)points[4].getX();
        y = (int)points[4].getY();
    }


    ResultPoint[] stopRowPoints = findRowPoints(matrix, maxY, maxX, y, x, stopPattern);
    mapToIndices(points, stopRowPoints, rightRowIndices);

    return points;
  }


  /**
   * Scales pattern to the measured total and returns the summed deviation per pixel. It returns
   * infinity if there is under one pixel per unit or any run strays by more than
   * maxIndividualVariance units. Start runs of 16,2,2,2,2,2,2,6 total 34, which gives a unit of 2
   * and a score of 0.
   */
  private static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
    int numCounters = counters.length;
    int total = 0;
    int patternLength = 0;
    for (int i = 0; i < numCounters; i++) {
      total += counters[i];
      patternLength += pattern[i];
    }
    if (total < patternLength) {
      // If we don't even have one pixel per unit of bar width, assume this
      // is too small to reliably match, so fail:
      return Float.POSITIVE_INFINITY;
    }
    float unitBarWidth = (float) total / patternLength;
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; x < numCounters; x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    return totalVariance / total;
  }

}

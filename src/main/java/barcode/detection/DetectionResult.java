/*
 * Returned by PatternRowDetector.detect, it pairs the matrix that was searched, possibly the
 * flipped clone, with the list of eight-point rows found there, stored as given.
 */
package barcode.detection;

import com.google.zxing.ResultPoint;

import java.util.List;

import matrix.BitGrid;

/**
 * Encapsulates the result of detecting pattern rows in an image.
 */
public final class DetectionResult {

  private final BitGrid bitMatrix;

  private final List<ResultPoint[]> detectionRows;

  public DetectionResult(BitGrid bitMatrix, List<ResultPoint[]> detectionRows){
       this.bitMatrix = bitMatrix;
       this.detectionRows = detectionRows;
  }

  public BitGrid getBitMatrix(){
      return this.bitMatrix;
  }

  public List<ResultPoint[]> getDetectionRows() {
    return this.detectionRows;
  }

}

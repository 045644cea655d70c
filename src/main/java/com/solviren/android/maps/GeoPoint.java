package com.solviren.android.maps;

/**
 * A geographic point stored as latitude and longitude in E6.
 * 
 */
public final class GeoPoint {
  
  /**
   * Latitude in E6.
   */
  private int latitudeE6;
  
  /**
   * Longitude in E6.
   */
  private int longitudeE6;
  
  
  /**
   * @param latitudeE6 in E6, lat x 1000000
   * @param longitudeE6 in E6, lon x 1000000
   */
  public GeoPoint(int latitudeE6, int longitudeE6) {
    this.latitudeE6 = latitudeE6;
    // Latitude is stored as given, with no clamping. Only longitude is wrapped.
    this.normalizeLongitude(longitudeE6);
  }
  
  /**
   * @param latitude in standard lat/lon format
   * @param longitude in standard lat/lon format
   */
  public GeoPoint(double latitude, double longitude) {
    // The conversion truncates toward zero, e.g. 12.3456789 becomes 12345678.
    this.latitudeE6 = new Double(latitude * 1E6).intValue();
    this.normalizeLongitude(new Double(longitude * 1E6).intValue());
  }
  
  /**
   * @return the latitude in E6
   */
  public final int getLatitudeE6() {
    return this.latitudeE6;
  }
  
  /**
   * @return latitude in degrees
   */
  public final double getLatitude() {
    return this.latitudeE6 * 1e-6;
  }
  
  /**
   * @return the longitude in E6
   */
  public final int getLongitudeE6() {
    return this.longitudeE6;
  }
  
  /**
   * @return longitude in degrees
   */
  public final double getLongitude() {
    return this.longitudeE6 * 1e-6;
  }
  
  /**
   * Stores the longitude wrapped into the range [-180, 180] degrees, in E6.
   * 
   * @param longitudeE6 E6
   */
  private void normalizeLongitude(int longitudeE6) {
    int normalizedLongitude = longitudeE6;
    
    // The bounds are inclusive, so 180000000 and -180000000 stay as they are. For example,
    // 190000000 becomes -170000000.
    while (normalizedLongitude > 180000000L) {
      normalizedLongitude -= 360000000L;
    }
    
    while (normalizedLongitude < -180000000L) {
      normalizedLongitude += 360000000L;
    }
    
    this.longitudeE6 = normalizedLongitude;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    return "Lat/Lng: " + this.getLatitude() + "," + this.getLongitude();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + this.latitudeE6;
    result = prime * result + this.longitudeE6;
    return result;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object obj) {
    boolean equal = true;
    if (this == obj) {
      equal = true;
    }
    else if (obj == null) {
      equal = false;
    }
    else if (this.getClass() != obj.getClass()) {
      equal = false;
    }
    else {
      final GeoPoint other = (GeoPoint) obj;
      // Points are equal only when both E6 values match exactly, which agrees with hashCode.
      if ((this.latitudeE6 != other.latitudeE6) || (this.longitudeE6 != other.longitudeE6)) {
        equal = false;
      }
    }

    return equal;
  }

}

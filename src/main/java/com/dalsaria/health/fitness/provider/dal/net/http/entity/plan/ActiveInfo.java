/*
 * Holds two image strings, bgpic and playpic, read from JSON keys of the same names; it has only
 * getters and setters.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.plan;

import java.io.Serializable;

public class ActiveInfo implements Serializable {
  private String bgpic;
  private String playpic;

  public String getBgpic() {
    return bgpic;
  }

  public String getPlaypic() {
    return playpic;
  }

  public void setBgpic(String bgpic) {
    this.bgpic = bgpic;
  }

  public void setPlaypic(String playpic) {
    this.playpic = playpic;
  }
}

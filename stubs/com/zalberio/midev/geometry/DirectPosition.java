// Stand-in for the outside mapping SDK: a mutable 2D position.
package com.zalberio.midev.geometry;

public class DirectPosition {

    private double m_x;
    private double m_y;

    public DirectPosition(double x, double y) {
        m_x = x;
        m_y = y;
    }

    public double getX() {
        return m_x;
    }

    public double getY() {
        return m_y;
    }

    public void setX(double x) {
        m_x = x;
    }

    public void setY(double y) {
        m_y = y;
    }

    public DirectPosition getCopy() {
        return new DirectPosition(m_x, m_y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DirectPosition)) {
            return false;
        }
        DirectPosition other = (DirectPosition) o;
        return Double.compare(m_x, other.m_x) == 0 && Double.compare(m_y, other.m_y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(m_x) + Double.hashCode(m_y);
    }

    @Override
    public String toString() {
        return "(" + m_x + ", " + m_y + ")";
    }
}

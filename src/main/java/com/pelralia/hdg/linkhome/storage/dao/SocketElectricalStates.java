/*
 * Plain holder for six int electrical readings of a socket, with no binding notification. Every
 * field stays 0 until its setter runs, and the class sets no units or scaling itself.
 */
package com.pelralia.hdg.linkhome.storage.dao;

public class SocketElectricalStates {
    private int voltage;
    private int frequency;
    private int intensity;
    private int power;
    private int powerFactor;
    private int electricEnergy;

    public int getVoltage() {
        return voltage;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getPower() {
        return power;
    }

    public int getPowerFactor() {
        return powerFactor;
    }

    public int getElectricEnergy() {
        return electricEnergy;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setElectricEnergy(int electricEnergy) {
        this.electricEnergy = electricEnergy;
    }
}

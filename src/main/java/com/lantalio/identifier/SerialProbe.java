package com.lantalio.identifier;

final class SerialProbe {

}
